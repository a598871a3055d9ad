/*
 * Runs gateway calls one at a time on a static single-thread executor shared by every MtopUtil,
 * turns each JSON reply into the response object or an ApiError, and posts it to the default
 * EventBus from the main thread. Subscribers thus get results in request order on the main thread
 * and tell them apart by event class or by ApiError's request type.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.intf.MtopGateway;

/**
 * Sends a request to the mtop gateway off the main thread and posts, on the main thread, the reply
 * parsed into the response class, or an ApiError carrying the request type.
 */
public class MtopUtil {

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void request(final IMTOPDataObject request, final int requestType,
                        final Class<? extends BaseOutDo> responseClass) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Object event = toEvent(MtopGateway.call(request), requestType, responseClass);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
    }

    private static Object toEvent(String reply, int requestType, Class<? extends BaseOutDo> responseClass) {
        JSONObject json = JSON.parseObject(reply);
        String ret = json.getJSONArray("ret").getString(0);
        // ret's first entry reads code::message: "SUCCESS::ok" gives "SUCCESS", and an entry
        // without "::" is all code.
        String code = ret.contains("::") ? ret.substring(0, ret.indexOf("::")) : ret;
        if ("SUCCESS".equals(code)) {
            return json.toJavaObject(responseClass);
        }
        // For "ERR::bad input" the message is "bad input"; the data object, if any, travels as
        // JSON text.
        String message = ret.contains("::") ? ret.substring(ret.indexOf("::") + 2) : "";
        JSONObject data = json.getJSONObject("data");
        return new ApiError(requestType, code, message, data == null ? null : data.toJSONString());
    }
}
