/*
 * Deserializes JSON read from an input stream into instances of the class given at construction,
 * either as one object or as a list of them. Both parse methods build a Jackson mapper through
 * getObjectMapper(false), so unknown JSON properties are ignored and dates are read as
 * day-month-year. When reading or mapping throws an IOException, the methods log it and return
 * null. In every case they close the stream before returning, so the caller cannot reuse it
 * afterwards.
 */
package com.api.network.parser;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

public class MOJsonParser<T> {
    private final static String TAG = MOJsonParser.class.getSimpleName();
    /**
     * Runtime class token that the mapper targets; it is needed because the generic T is erased,
     * so Jackson cannot learn the target type from T itself.
     */
    final Class<T> typeParameterClass;

    public MOJsonParser(Class<T> typeParameterClass) {
        this.typeParameterClass = typeParameterClass;
    }

    public T parseJson(InputStream mStream) {
        T entity = null;
        try {
            JsonFactory factory = getObjectMapper(false).getJsonFactory();
            JsonParser parser = factory.createJsonParser(mStream);
            entity = getObjectMapper(false).readValue(parser, typeParameterClass);
        } catch (JsonGenerationException e) {
            Log.e(TAG, e.getMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                mStream.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        // Null when parsing failed, and also when the JSON body is a literal null.
        return entity;
    }


    public List<T> parseJsonList(InputStream mStream) {
        List<T> entity = null;
        try {
            JsonFactory factory = getObjectMapper(false).getJsonFactory();
            JsonParser parser = factory.createJsonParser(mStream);
            // The collection type carries the class token, so Jackson builds each element as T
            // instead of as a generic map.
            entity = getObjectMapper(false).readValue(parser,
                    TypeFactory.defaultInstance().constructCollectionType(List.class, typeParameterClass));
        } catch (JsonGenerationException e) {
            Log.e(TAG, e.getMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                mStream.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return entity;
    }

    public ObjectMapper getObjectMapper(boolean failOnUnknownProperties) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, failOnUnknownProperties);
        // Date fields use a dd-MM-yyyy pattern with a Dutch locale, so "05-03-2014" is read as day
        // 5, month 3, year 2014.
        mapper.setDateFormat(new SimpleDateFormat("dd-MM-yyyy", new Locale("nl", "NL")));
        return mapper;
    }
}
