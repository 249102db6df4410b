/*
 * Unchecked exception that carries a numeric code, a display message kept apart from the base
 * message, and an ExceptionType; setCode and setMsg return the instance for chaining.
 */
package com.l1512.frame.enter.lib.excption;

public class CodeException extends RuntimeException {

    static final long serialVersionUID = -4086729973971783390L;
    int code;
    String msg;
    ExceptionType exc_type;

    /**
     * Only this constructor fills msg; the others leave msg null, and code stays 0 until set.
     */
    public CodeException(String message) {
        super(message);
        this.setMsg(message);
    }

    public CodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public CodeException(Throwable cause) {
        super(cause);
    }


    public int getCode() {
        return code;
    }

    public CodeException setCode(int code) {
        this.code = code;
        return this;
    }

    public ExceptionType getExc_type() {
        return exc_type;
    }

    public void setExc_type(ExceptionType exc_type) {
        this.exc_type = exc_type;
    }

    public String getMsg() {
        return msg;
    }

    public CodeException setMsg(String msg) {
        this.msg = msg;
        return this;
    }

}
