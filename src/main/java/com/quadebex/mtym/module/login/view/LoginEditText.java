/*
 * Behaves as a plain AppCompatEditText: both constructors only forward to the parent, and the one
 * taking attributes is used when the view is inflated from XML.
 */
package com.quadebex.mtym.module.login.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The phone number field of the login screen.
 */
public class LoginEditText extends AppCompatEditText {

    public LoginEditText(Context context) {
        super(context);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
