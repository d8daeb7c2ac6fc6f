package com.telravo.av.kit;

import com.telravo.base.BABaseActivity;

/**
 * Adds no members of its own; all behaviour comes from BABaseActivity.
 */
public class NewCallActivity extends BABaseActivity {
}
