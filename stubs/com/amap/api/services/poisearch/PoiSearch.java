package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for AMap's POI search, whose cloud is out of reach here: searches the "pois" of
 * stub-data.json by keyword within the query's city, a page at a time, and answers on the main
 * thread with rCode 1000.
 */
public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;

    private static JSONArray sPois;

    private Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is not kept in this stub, whereas AMap's PoiSearch uses it to reach its search
     * service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> found = search(q);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(new PoiResult(q, found), CODE_SUCCESS);
                        }
                    }
                });
            }
        }).start();
    }

    private static ArrayList<PoiItem> search(Query q) {
        ArrayList<PoiItem> matches = new ArrayList<PoiItem>();
        JSONArray pois = loadPois();
        for (int i = 0; i < pois.size(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            boolean inCity = q.city == null || q.city.length() == 0 || q.city.equals(poi.getString("cityName"));
            boolean hasKeyword = poi.getString("title").contains(q.keyword)
                    || poi.getString("snippet").contains(q.keyword);
            if (inCity && hasKeyword) {
                matches.add(new PoiItem(poi.getString("title"), poi.getString("snippet"),
                        poi.getString("provinceName"), poi.getString("cityName"), poi.getString("adName"),
                        poi.getString("adCode"),
                        new LatLonPoint(poi.getDoubleValue("latitude"), poi.getDoubleValue("longitude"))));
            }
        }
        int from = Math.min(matches.size(), q.pageNum * q.pageSize);
        int to = Math.min(matches.size(), from + q.pageSize);
        return new ArrayList<PoiItem>(matches.subList(from, to));
    }

    private static synchronized JSONArray loadPois() {
        if (sPois == null) {
            try (InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("stub-data.json")) {
                sPois = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("pois");
            } catch (Exception e) {
                sPois = new JSONArray();
            }
        }
        return sPois;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
    }

    /**
     * A keyword, a type filter (not used here) and the city to search in, with paging.
     */
    public static class Query {
        private String keyword;
        private String ctgr;
        private String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
