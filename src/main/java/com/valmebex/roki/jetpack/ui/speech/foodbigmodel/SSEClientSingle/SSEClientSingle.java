/*
 * Holds one app-wide server-sent-events connection for streamed chat replies. connectOkhttpSSE
 * sends a JSON body with the stored token and parses each event as a ChatResponse. It throttles
 * these responses and posts them on the event bus as BigFoodSseEvent. ClosedEventSource cancels
 * the stream, resets the shared fields and reports the interruption to the statistics endpoint.
 * The eventSource, lastUrl, lastTime and isSSEConnecting fields are shared between these calls and
 * the OkHttp callbacks, and nothing beyond getInstance is synchronized.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.SSEClientSingle;

import android.util.Log;

import com.quavador.gourd.util.DeviceUtils;
import com.google.gson.Gson;
import com.elsaria.plat.events.BigFoodSseEvent;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class SSEClientSingle {


    public static String TAG = "SSEClientSingle";
    private static SSEClientSingle mInstance;
    private EventSource eventSource;
    private EventSourceListener eventSourceListener;

    /**
     * connectOkhttpSSE sets this to the url followed by the body, and ClosedEventSource sets it to
     * null.
     */
    private String lastUrl = "";

    /**
     * Becomes true only when a non-empty event arrives, not when the stream opens. It is cleared
     * on close, on failure with a throwable, and by ClosedEventSource.
     */
    private boolean isSSEConnecting = false;


    //距离上次消息超过100毫秒或消息已结束时才通知业务侧
    long lastTime = 0;
    private final int timeStep = 100;


    private SSEClientSingle() {
    }


    /**
     * Lazy singleton creation, synchronized so that concurrent first calls still create only one
     * instance.
     */
    public static synchronized SSEClientSingle getInstance() {
        if (mInstance == null) {
            mInstance = new SSEClientSingle();
        }
        return mInstance;
    }


    //okhttp 发起sse长连接请求
    public void connectOkhttpSSE(String url,String body) {
        Log.e(TAG,"connectOkhttpSSE sse连接url..."+url);
        if (url.equals(lastUrl)){
            return;
        }
        Log.e(TAG,"connectOkhttpSSE sse连接url...进入真实链接:"+url);
        lastUrl = url+body;
        // Each call builds a new client. The 30-minute timeouts keep a slow reply stream from
        // timing out between chunks.
        OkHttpClient mHttpClient = new OkHttpClient.Builder()
                //分钟读取SSE消息流的时间
                .connectTimeout(30, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.MINUTES)
                .build();

        //构建request对象
        Request request = new Request.Builder()
                .url(url)
                .header("authorization", PreferenceUtils.getString("sp_token",""))
                .addHeader("User-Agent", "ROKI/(Android)/brandModel/"+ DeviceUtils.getManufacturer()+"("+ DeviceUtils.getModel()+")")
                .post(RequestBody.create(MediaType.parse("application/json"),body))
                .build();

        if (eventSource != null) {
            eventSource.cancel();
        }
        //OkHttp对EventSource 的封装，更方便的事件回调
        eventSource = EventSources.createFactory(mHttpClient).newEventSource(request, eventSourceListener = new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {   // 连接成功

                Log.e(TAG, "onOpen 建立sse连接...");
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) { // 消息回调
                Log.e(TAG, "onEvent 建立sse连接成功 "+data);
                // Null or empty data is skipped. Any other data must be a complete ChatResponse
                // JSON object, because Gson throws on malformed input inside this callback.
                if (data != null && !data.isEmpty()) {
                    isSSEConnecting = true;
                    ChatResponse mChatResponse = new Gson().fromJson(data, ChatResponse.class);
                    if ( mChatResponse!=null && isNeedPost(mChatResponse)){
                        EventUtils.postEvent(new BigFoodSseEvent(mChatResponse));
                    }
                }

            }

            @Override
            public void onClosed(EventSource eventSource) {
                Log.e(TAG, "onClosed 建立sse连接关闭");
                isSSEConnecting = false;
            }


            //连接发生错误这里会进行回调
            @Override
            public void onFailure(final EventSource eventSource, Throwable t, Response response) {
                // A failure without a throwable returns early and leaves isSSEConnecting
                // unchanged.
                if (null == t) {
                    return;
                }
                Log.e(TAG, "----onFailure 连接服务端时出现异常---- Throwable: " + t.getMessage());
                isSSEConnecting = false;
            }
        });
    }


    /**
     * @desc 主动关闭sse长连接，并上报中断回复的统计事件
     */
    public void ClosedEventSource(String reason,long contentId) {
        // Only an existing stream is cancelled and reported. In both branches the connecting flag
        // ends up false.
        if (eventSource != null) {
            eventSource.cancel();
            eventSource = null;
            lastUrl = null;
            eventSourceListener = null;
            Log.e(TAG, "SSE连接已主动关闭");
            Log.e(TAG, "closedata："+reason);
            Map<String, Object> params = new HashMap<>();
            params.put( "eventSource", reason );
            // A contentId of 0 is treated as absent, so the key is left out of the report params.
            if(contentId!=0){
                params.put( "contentId", contentId );
            }
            Map<String, Object> statisticsMap = new HashMap<>();
            statisticsMap.put( "eventId", "roki_interrupt_reply" );
            statisticsMap.put( "pathType", 1 );
            statisticsMap.put( "params", params );
            RokiRestHelper.getDataStatistics( statisticsMap );
        } else {
            Log.e(TAG, "没有正在进行的SSE连接，无需关闭");
        }
        isSSEConnecting = false;
    }


    private boolean isNeedPost(ChatResponse mChatResponse){
        // Forwards a response if more than 100 ms have passed since the last forward, or if the
        // first choice has a finish reason, so the final chunk always goes out. For example, with
        // lastTime at 1000, a chunk at 1050 is skipped and one at 1120 is posted. Skipped chunks
        // are not queued, and the code assumes getChoices() has at least one entry.
        if ((System.currentTimeMillis()-lastTime) >timeStep
                || mChatResponse.getChoices().get(0).getFinishReason() != null
        ){
            lastTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public boolean isOnConnect() {
        return isSSEConnecting;
    }

    /**
     * Lets callers set the stream state directly, without going through the listener callbacks.
     */
    public void setIsSSEConnecting(boolean SSEConnecting) {
        isSSEConnecting = SSEConnecting;
    }
}
