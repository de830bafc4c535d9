package com.tormemex.sharepower.activity;

/**
 * Base of the screens that host fragments; its loading dialog is public so they can use it.
 */
public class BaseFragmentActivity extends BaseActivity {
}
