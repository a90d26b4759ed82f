/*
 * Generic envelope that Gson fills from a server reply holding code, msg and data. Only code and
 * msg have setters, and HttpResponseHandler uses them to build a fallback envelope when parsing
 * yields nothing.
 */
package app.http;

/**
 * 服务器返回数据基类
 * 正常情况应该是
 * {"code":0,"data":{},"msg":"响应消息"}
 */
public class HttpData<T> {

    /**
     * 返回码
     */
    private int code;

    /**
     * 提示语
     */
    private String msg;

    /**
     * 数据
     */
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
