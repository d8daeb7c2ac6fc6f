// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-Library): MVCNormalHelper, an MVCHelper
// on a content view without a pull-to-refresh view.
package com.shizhefei.mvc;

import android.view.View;

public class MVCNormalHelper<DATA> extends MVCHelper<DATA> {

    public MVCNormalHelper(View contentView) {
        super(contentView);
    }
}
