/*
 * Represents a server error response as a checked exception that Jackson can fill from JSON.
 * parseError maps a JSON body onto a new instance and ignores unknown keys. getMessage then builds
 * the text callers see from the parsed fields. It prefers the list of per-field errors, then the
 * top-level message, then the constructor text. Each BLError holds the code, field name and
 * message of one entry in the errors array.
 */
package com.api.model;

import com.api.utils.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class APIException extends Exception {

    private static final long serialVersionUID = -3791417975930342975L;

    private static final String TAG = APIException.class.getSimpleName();

    @JsonProperty("type")
    private String type;

    @JsonProperty("status")
    private String status;

    @JsonProperty("errors")
    private List<BLError> errors;

    @JsonProperty("message")
    private String message;

    public APIException(String message) {
        super(message);
    }

    /**
     * Jackson builds instances through this constructor, so a parsed error with neither errors nor
     * message reports this default text.
     */
    public APIException() {
        super("APIException : Cannot parse server error response");
    }

    /**
     * Error messages are joined with no separator, e.g. entries "Name missing" and "Email invalid"
     * give "Name missingEmail invalid". A null or empty errors list falls through to the message
     * field, and a null or empty message falls through to the constructor text.
     */
    @Override
    public String getMessage() {
        String tempMessage = "";
        if (this.errors != null && this.errors.size() > 0) {
            for (BLError error : this.errors) {
                tempMessage += error.getMessage();
            }
            return tempMessage;
        }

        if (this.message != null && !this.message.equals("")) {
            return this.message;
        }

        return super.getMessage();

    }

    /**
     * One entry of the server's errors array, naming a code, the field it concerns and a message.
     */
    public static class BLError implements Serializable {

        private static final long serialVersionUID = 801140176631616336L;

        @JsonProperty("code")
        private String code;

        @JsonProperty("field")
        private String field;

        @JsonProperty("message")
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * Returns null instead of throwing when the body cannot be read or mapped, and only logs the
     * failure. FAIL_ON_UNKNOWN_PROPERTIES is off, so extra keys in the error JSON do not abort
     * parsing.
     */
    public static APIException parseError(String jsonString) {
        APIException error = null;
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            error = mapper.readValue(jsonString, APIException.class);
        } catch (JsonGenerationException e) {
            Log.e(TAG, e.getMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return error;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<BLError> getErrors() {
        return errors;
    }

    public void setErrors(List<BLError> errors) {
        this.errors = errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
