package mtopsdk.mtop.intf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mtop gateway and the services behind it, which can't be reached from here. It
 * runs in-process: call takes a request object (its API_NAME, flags and parameters read from its
 * fields) and answers the reply as the gateway's JSON, {"ret":["CODE::message"],"data":{...}},
 * computed from the request and the data in stub-data.json. Requests that need a session are
 * answered for the user that Login has signed in, and with a session error when nobody is.
 */
public final class MtopGateway {

    public static final String SUCCESS = "SUCCESS";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERROR = "FAIL_BIZ_ERROR";

    private static JSONObject sData;
    private static JSONArray sAddresses;
    private static final Set<String> sHiddenOrders = new HashSet<String>();
    private static final Set<String> sUploadedPictures = new HashSet<String>();
    private static int sNextAddressId = 9000;

    private MtopGateway() {
    }

    /**
     * Forgets what earlier calls changed (hidden orders, saved and deleted addresses, uploaded
     * pictures).
     */
    public static synchronized void reset() {
        sData = null;
        sAddresses = null;
        sHiddenOrders.clear();
        sUploadedPictures.clear();
    }

    /**
     * The real mtop SDK sends a request through Mtop's builder and returns an MtopResponse object;
     * here call returns the reply JSON text at once, on the calling thread.
     */
    public static synchronized String call(Object request) {
        JSONObject params = readFields(request);
        String api = params.getString("API_NAME");
        String userId = Login.getUserId();
        if (params.getBooleanValue("NEED_SESSION") && userId == null) {
            return fail(SESSION_EXPIRED, "会话过期，请重新登录");
        }
        JSONObject data = data();
        try {
            if ("mtop.cnwireless.CNSenderService.obtainCPAgingList".equals(api)) {
                return agingList(params.getLongValue("sendAreaId"), params.getLongValue("receiveAreadId"));
            } else if ("mtop.cnwireless.showpostmanentryservice.isshowpostmanentry".equals(api)) {
                boolean near = params.getBooleanValue("validPosition")
                        && nearAny(data.getJSONArray("postmen"), parse(params.getString("latitude")),
                        parse(params.getString("longitude")), 3.0);
                return ok(new JSONObject().fluentPut("result", near));
            } else if ("mtop.tdbusiness.productservice.querycityfreight".equals(api)) {
                return cityFreight(params);
            } else if ("mtop.nborderfront.NbSenderOrderService.queryOrderRecords".equals(api)) {
                return orderRecords(userId, params.getIntValue("currentPage"), params.getIntValue("pageSize"));
            } else if ("mtop.nborderfront.NbSenderOrderService.updateOrderHideModeById".equals(api)) {
                JSONObject order = findOrder(userId, params.getString("orderId"));
                if (order != null) {
                    sHiddenOrders.add(order.getString("orderId"));
                }
                return ok(new JSONObject().fluentPut("result", order != null));
            } else if ("mtop.nborderfront.NbSenderOrderService.queryOrderJumpType".equals(api)) {
                JSONObject order = findOrder(userId, params.getString("orderId"));
                return ok(new JSONObject().fluentPut("type", jumpType(order))
                        .fluentPut("jumpPrefix", data.getJSONObject("jumpPrefix")));
            } else if ("mtop.cnwireless.CNUserAddressService.queryAddressList".equals(api)) {
                return ok(new JSONObject().fluentPut("addressList", userAddresses(userId)));
            } else if (api != null && api.startsWith("mtop.cnwireless.CNUserAddressService.")) {
                return addressChange(api.substring(api.lastIndexOf('.') + 1), userId, params);
            } else if ("mtop.cnwireless.CNDivisionService.queryStreets".equals(api)) {
                JSONObject district = district(params.getString("areaId"));
                if (district == null) {
                    return fail(ERROR, "未知的区县");
                }
                return ok(new JSONObject().fluentPut("streets", district.getJSONArray("streets")));
            } else if ("mtop.cnwireless.CNDivisionService.queryIntersectDivision".equals(api)) {
                return intersect(params.getDoubleValue("longitude"), params.getDoubleValue("latitude"));
            } else if ("mtop.cnwireless.CNDivisionService.formatAddress".equals(api)) {
                return ok(formatAddress(params.getString("content")));
            } else if ("mtop.cnwireless.CNPictureService.upload".equals(api)) {
                File file = new File(String.valueOf(params.getString("localPath")));
                if (!file.isFile()) {
                    return fail(ERROR, "图片不存在");
                }
                sUploadedPictures.add("stub://pictures/" + file.getName());
                return ok(new JSONObject().fluentPut("url", "stub://pictures/" + file.getName())
                        .fluentPut("localPath", params.getString("localPath")));
            } else if ("mtop.cnwireless.CNPictureService.extractAddress".equals(api)) {
                String url = String.valueOf(params.getString("url"));
                if (!sUploadedPictures.contains(url)) {
                    return fail(ERROR, "图片不存在");
                }
                JSONObject model = data.getJSONObject("pictures").getJSONObject(url.substring(url.lastIndexOf('/') + 1));
                return ok(new JSONObject().fluentPut("model", model == null ? new JSONObject() : model));
            }
        } catch (RuntimeException e) {
            return fail(ERROR, String.valueOf(e.getMessage()));
        }
        return fail("FAIL_SYS_API_NOT_FOUNDED", "API不存在");
    }

    private static String agingList(long sendAreaId, long receiveAreaId) {
        JSONObject from = district(String.valueOf(sendAreaId));
        JSONObject to = district(String.valueOf(receiveAreaId));
        if (from == null || to == null) {
            return fail(ERROR, "未知的地区编码");
        }
        int level = from.getString("cityCode").equals(to.getString("cityCode")) ? 0
                : from.getString("provinceCode").equals(to.getString("provinceCode")) ? 1 : 2;
        JSONArray list = new JSONArray();
        JSONArray carriers = data().getJSONArray("carriers");
        for (int i = 0; i < carriers.size(); i++) {
            JSONObject cp = carriers.getJSONObject(i);
            list.add(new JSONObject().fluentPut("cpName", cp.getString("cpName"))
                    .fluentPut("cpCode", cp.getString("cpCode"))
                    .fluentPut("aging", cp.getJSONArray("agings").getString(level)));
        }
        return ok(new JSONObject().fluentPut("data", list));
    }

    private static String cityFreight(JSONObject params) {
        JSONObject district = params.getLongValue("divisionId") != 0
                ? district(params.getString("divisionId"))
                : nearest(divisions(), params.getDoubleValue("latitude"), params.getDoubleValue("longitude"));
        JSONArray cities = data().getJSONArray("truckingCities");
        for (int i = 0; district != null && i < cities.size(); i++) {
            if (cities.getJSONObject(i).getString("cityCode").equals(district.getString("cityCode"))) {
                return ok(new JSONObject().fluentPut("open", "true").fluentPut("url", cities.getJSONObject(i).getString("url")));
            }
        }
        return ok(new JSONObject().fluentPut("open", "false"));
    }

    private static String orderRecords(String userId, int currentPage, int pageSize) {
        JSONArray orders = data().getJSONArray("orders");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (userId.equals(order.getString("userId")) && !sHiddenOrders.contains(order.getString("orderId"))) {
                mine.add(order);
            }
        }
        int page = Math.max(currentPage, 1);
        int size = pageSize > 0 ? pageSize : 10;
        JSONArray unfinished = new JSONArray();
        JSONArray finished = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JSONObject order = mine.getJSONObject(i);
            (order.getBooleanValue("hasFinished") ? finished : unfinished).add(order);
        }
        return ok(new JSONObject().fluentPut("totalSize", mine.size()).fluentPut("currentPage", page)
                .fluentPut("pageSize", size).fluentPut("totalPage", (mine.size() + size - 1) / size)
                .fluentPut("unfinishOrders", unfinished).fluentPut("finishedOrders", finished));
    }

    /**
     * The page an order's state calls for: 0 take order, 1 detail, 2 cancelled, 3 wait for pay, -1
     * an order that isn't the user's or has an unknown state.
     */
    private static int jumpType(JSONObject order) {
        if (order == null) {
            return -1;
        }
        long status = order.getLongValue("orderStatus");
        if (status == -1 || status == -2) {
            return 2;
        } else if (status == -30 || status == 0) {
            return 0;
        } else if (status == 20 || status == 30 || status == 40) {
            return order.getBooleanValue("hasFinished") && order.getIntValue("payState") == 0 ? 3 : 1;
        }
        return -1;
    }

    private static JSONObject findOrder(String userId, String orderId) {
        JSONArray orders = data().getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (userId.equals(order.getString("userId")) && order.getString("orderId").equals(orderId)
                    && !sHiddenOrders.contains(orderId)) {
                return order;
            }
        }
        return null;
    }

    private static JSONArray userAddresses(String userId) {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < addresses().size(); i++) {
            if (userId.equals(addresses().getJSONObject(i).getString("userId"))) {
                mine.add(addresses().getJSONObject(i));
            }
        }
        return mine;
    }

    /**
     * saveAddress, editAddress, createAddress, createDefaultAddress and deleteAddress. Saving
     * checks the required fields and that the street belongs to the district; a street that
     * doesn't is answered with the street-confirm refusal (code STREET_CONFIRM) and a suggestion
     * from the district, unless the request is forced.
     */
    private static String addressChange(String method, String userId, JSONObject params) {
        if ("deleteAddress".equals(method)) {
            JSONArray all = addresses();
            for (int i = 0; i < all.size(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (userId.equals(a.getString("userId")) && a.getString("addressId").equals(params.getString("addressId"))) {
                    all.remove(i);
                    return ok(new JSONObject().fluentPut("result", true));
                }
            }
            return fail(ERROR, "地址不存在");
        }
        JSONObject address = JSON.parseObject(params.getString("address"));
        for (String key : new String[]{"name", "mobilePhone", "areaId", "address"}) {
            if (address == null || address.getString(key) == null || address.getString(key).trim().length() == 0) {
                return fail(ERROR, "地址信息不完整：" + key);
            }
        }
        JSONObject district = district(address.getString("areaId"));
        if (district == null) {
            return fail(ERROR, "未知的区县");
        }
        JSONArray streets = district.getJSONArray("streets");
        boolean streetOk = streets.isEmpty();
        for (int i = 0; i < streets.size(); i++) {
            streetOk |= streets.getJSONObject(i).getString("code").equals(address.getString("streetId"));
        }
        if (!streetOk && !params.getBooleanValue("force")) {
            JSONObject suggestion = streets.getJSONObject(0);
            return failWith("STREET_CONFIRM", "请确认街道", new JSONObject()
                    .fluentPut("msgTip", "该地址可能属于" + suggestion.getString("name") + "，是否修改？")
                    .fluentPut("streetId", suggestion.getString("code"))
                    .fluentPut("streetName", suggestion.getString("name"))
                    .fluentPut("longitude", suggestion.getString("longitude"))
                    .fluentPut("latitude", suggestion.getString("latitude"))
                    .fluentPut("poiName", address.getString("address")));
        }
        address.put("userId", userId);
        address.put("provName", district.getString("province"));
        address.put("cityName", district.getString("city"));
        address.put("areaName", district.getString("name"));
        boolean update = "editAddress".equals(method) && address.getString("addressId") != null;
        if (!update) {
            address.put("addressId", String.valueOf(sNextAddressId++));
        }
        if (!params.getBooleanValue("notSaveToBook")) {
            JSONArray all = addresses();
            for (int i = 0; update && i < all.size(); i++) {
                if (all.getJSONObject(i).getString("addressId").equals(address.getString("addressId"))) {
                    all.remove(i);
                }
            }
            all.add(address);
        }
        return ok(new JSONObject().fluentPut("address", address));
    }

    private static String intersect(double longitude, double latitude) {
        JSONObject best = null;
        JSONObject bestDistrict = null;
        double bestDistance = Double.MAX_VALUE;
        JSONArray divisions = divisions();
        for (int i = 0; i < divisions.size(); i++) {
            JSONArray streets = divisions.getJSONObject(i).getJSONArray("streets");
            for (int j = 0; j < streets.size(); j++) {
                double d = distance(latitude, longitude, streets.getJSONObject(j).getDoubleValue("latitude"),
                        streets.getJSONObject(j).getDoubleValue("longitude"));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = streets.getJSONObject(j);
                    bestDistrict = divisions.getJSONObject(i);
                }
            }
        }
        if (best == null || bestDistance > 50) {
            return fail(ERROR, "不在服务范围内");
        }
        return ok(new JSONObject().fluentPut("provinceName", bestDistrict.getString("province"))
                .fluentPut("cityName", bestDistrict.getString("city"))
                .fluentPut("districtName", bestDistrict.getString("name"))
                .fluentPut("districtCode", bestDistrict.getString("code"))
                .fluentPut("streetName", best.getString("name"))
                .fluentPut("streetCode", best.getString("code")));
    }

    /**
     * Finds the mobile number, the division names, a street of that district, the rest as the
     * detail and a short name.
     */
    private static JSONObject formatAddress(String content) {
        JSONObject result = new JSONObject();
        String rest = content == null ? "" : content;
        Matcher mobile = Pattern.compile("1\\d{10}").matcher(rest);
        if (mobile.find()) {
            result.put("mobile", mobile.group());
            rest = rest.replace(mobile.group(), " ");
        }
        JSONArray divisions = divisions();
        for (int i = 0; i < divisions.size(); i++) {
            JSONObject d = divisions.getJSONObject(i);
            if (rest.contains(d.getString("name")) && rest.contains(d.getString("city"))) {
                result.fluentPut("provinceName", d.getString("province")).fluentPut("cityName", d.getString("city"))
                        .fluentPut("districtName", d.getString("name")).fluentPut("districtCode", d.getLongValue("code"));
                rest = rest.replace(d.getString("province"), " ").replace(d.getString("city"), " ")
                        .replace(d.getString("name"), " ");
                JSONArray streets = d.getJSONArray("streets");
                for (int j = 0; j < streets.size(); j++) {
                    if (rest.contains(streets.getJSONObject(j).getString("name"))) {
                        result.fluentPut("streetName", streets.getJSONObject(j).getString("name"))
                                .fluentPut("streetCode", streets.getJSONObject(j).getLongValue("code"));
                        rest = rest.replace(streets.getJSONObject(j).getString("name"), " ");
                    }
                }
                break;
            }
        }
        String detail = null;
        for (String part : rest.trim().split("[\\s,，;；:：]+")) {
            if (part.length() >= 2 && part.length() <= 4 && !part.matches(".*\\d.*") && !result.containsKey("name")) {
                result.put("name", part);
            } else if (part.length() > 0 && (detail == null || part.length() > detail.length())) {
                detail = part;
            }
        }
        if (detail != null && result.containsKey("districtName")) {
            result.put("addrDetail", detail);
        }
        return result;
    }

    private static JSONObject district(String code) {
        JSONArray divisions = divisions();
        for (int i = 0; i < divisions.size(); i++) {
            if (divisions.getJSONObject(i).getString("code").equals(code)) {
                return divisions.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject nearest(JSONArray points, double latitude, double longitude) {
        JSONObject best = null;
        for (int i = 0; i < points.size(); i++) {
            JSONObject p = points.getJSONObject(i);
            if (best == null || distance(latitude, longitude, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"))
                    < distance(latitude, longitude, best.getDoubleValue("latitude"), best.getDoubleValue("longitude"))) {
                best = p;
            }
        }
        return best;
    }

    private static boolean nearAny(JSONArray points, double latitude, double longitude, double km) {
        JSONObject p = nearest(points, latitude, longitude);
        return p != null && distance(latitude, longitude, p.getDoubleValue("latitude"), p.getDoubleValue("longitude")) <= km;
    }

    /**
     * Kilometres between two points, on a sphere.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static JSONArray divisions() {
        return data().getJSONArray("divisions");
    }

    private static JSONArray addresses() {
        if (sAddresses == null) {
            sAddresses = (JSONArray) data().getJSONArray("addresses").clone();
        }
        return sAddresses;
    }

    private static JSONObject data() {
        if (sData == null) {
            try (InputStream in = MtopGateway.class.getClassLoader().getResourceAsStream("stub-data.json")) {
                sData = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stub-data.json missing", e);
            }
        }
        return sData;
    }

    /**
     * The request's instance fields by name, private ones included, as the real SDK reads them.
     */
    private static JSONObject readFields(Object request) {
        JSONObject params = new JSONObject();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    params.put(field.getName(), value instanceof String || value instanceof Number
                            || value instanceof Boolean || value == null ? value : JSON.toJSONString(value));
                } catch (IllegalAccessException e) {
                    // unreadable field: left out
                }
            }
        }
        return params;
    }

    private static String ok(JSONObject data) {
        // These replies carry only ret and data, while replies from the real mtop gateway also
        // name the api and its version.
        return new JSONObject().fluentPut("ret", new String[]{SUCCESS + "::调用成功"}).fluentPut("data", data).toJSONString();
    }

    private static String fail(String code, String message) {
        return failWith(code, message, null);
    }

    private static String failWith(String code, String message, JSONObject data) {
        return new JSONObject().fluentPut("ret", new String[]{code + "::" + message}).fluentPut("data", data).toJSONString();
    }
}
