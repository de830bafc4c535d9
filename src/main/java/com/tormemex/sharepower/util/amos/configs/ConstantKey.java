package com.tormemex.sharepower.util.amos.configs;

/**
 * Keys of values passed between screens in a Bundle.
 */
public class ConstantKey {
    public static final String INTENT_KEY_BOOLEAN = "intent_key_boolean";
    public static final String INTENT_KEY_STRING = "intent_key_string";
    public static final String INTENT_KEY_TYPE = "intent_key_type";
}
