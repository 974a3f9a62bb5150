// Stands in for DBFlow, which no package registry here serves: only what this project calls.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * Stores a Date as its milliseconds. Null stays null both ways.
 */
public class DateConverter extends TypeConverter<Long, Date> {
    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
