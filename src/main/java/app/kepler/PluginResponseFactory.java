/*
 * Builds PluginResponse objects for failed calls. Each one takes the numeric code as a string and
 * always has null as its third argument. errorResponse chooses a fixed Chinese message by code.
 * messageResponse passes the caller's message through unchanged.
 */
package app.kepler;

import com.wxwx.flutter_kepler.PluginResponse;

/**
 * 创建result回调封装对象
 */
public class PluginResponseFactory {

    /**
     * kepler错误码
     */
    public static PluginResponse errorResponse(int code){
        // Codes not listed here fall through to the generic message below.
        switch (code){
            case -3001:
                //初始化失败
                return new PluginResponse(String.valueOf(code),"初始化失败",null);
            case -3002:
                //初始化还没完成
                return new PluginResponse(String.valueOf(code),"初始化没有完成",null);
            case -3003:
                //url为null
                return new PluginResponse(String.valueOf(code),"跳转url为null",null);
            case -3004:
                //打开授权页面失败
                return new PluginResponse(String.valueOf(code),"打开授权页面失败",null);
            case -1:
                //获取cookie过程出错
                return new PluginResponse(String.valueOf(code),"获取cookie过程出错",null);
            case 2:
                //用户取消
                return new PluginResponse(String.valueOf(code),"用户取消",null);
        }
        // For example, code -3005 gives ("-3005", "未定义的失败原因", null).
        return new PluginResponse(String.valueOf(code),"未定义的失败原因",null);
    }

    /**
     * kelper 错误信息
     */
    public static PluginResponse messageResponse(int code , String message){
        // 所有错误码都原样返回错误码和信息
        switch (code){
            case 500: case -1005: case -1100:
            case 8969:
            case -2001: case -2002: case -2003: case -2004:
            case 1003: case 1004: case 1005:
            case -1000: case -1001: case -1002:
            case -1010: case -1011:
            case 3000:
                return new PluginResponse(String.valueOf(code),message,null);
        }

        // Unlisted codes such as 42 get the same result as listed ones, for example ("42",
        // message, null).
        return new PluginResponse(String.valueOf(code),message,null);
    }
}
