package com.jaltevio.sso.data.email;

import androidx.annotation.StringRes;

/**
 * One field of the registration form: its id (the key of its value), the string shown as its
 * label, its type and the validators its value must pass.
 */
public class RegisterField {

    public enum FieldType {
        USERNAME,
        FIRST_NAME,
        LAST_NAME,
        PASSWORD,
        EMAIL,
        POSTAL_CODE,
        COMBO,
        DATE
    }

    private final String id;
    @StringRes
    private final int order;
    private final FieldType type;
    private final Validator[] validators;

    public RegisterField(String id, @StringRes int order, FieldType type, Validator... validators) {
        this.id = id;
        this.order = order;
        this.type = type;
        this.validators = validators;
    }

    public String getId() {
        return id;
    }

    @StringRes
    public int getLabel() {
        return order;
    }

    @StringRes
    public int getOrder() {
        return order;
    }

    public FieldType getType() {
        return type;
    }

    public Validator[] getValidators() {
        return validators;
    }
}
