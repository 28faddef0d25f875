package com.jaltevio.sso.data.email;

import java.util.Map;

import sso.model.FieldValue;
import sso.model.UserInfo;

/**
 * Turns the form values, keyed by field id, into a request of type T, and a request back into the
 * user it describes.
 */
public interface FieldValueMapper<T> {
    T fromFormValues(Map<String, FieldValue> fieldValues);

    UserInfo toUserInfo(T response);
}
