package com.jaltevio.sso.data.email;

import java.util.List;

/**
 * The registration form's fields: the required ones, shown first, and the optional ones of the
 * second step.
 */
public interface RegisterFieldFactory {
    List<RegisterField> getFields();

    List<RegisterField> getOptionalFields();
}
