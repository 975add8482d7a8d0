// Stand-in for the AMap search SDK (com.amap.api.services), not the real SDK:
// searches the small place list in places.txt (beside this class on the classpath) for places
// whose title or address contains the keyword, in the query's city when it names one, and answers
// the listener on the main looper with code 1000 and the page asked for. An empty keyword is
// refused with code 1901.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static List<PoiItem> places;
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        /** type is the place category; the place list has none, so it is not used. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        final PoiResult result = query.keyword.isEmpty() ? null : search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, result == null ? 1901 : 1000);
            }
        });
    }

    private PoiResult search() {
        List<PoiItem> found = new ArrayList<>();
        List<String> cities = new ArrayList<>();
        String city = cityName(query.city);
        for (PoiItem place : places()) {
            if (!place.getTitle().contains(query.keyword) && !place.getSnippet().contains(query.keyword)) {
                continue;
            }
            if (!cities.contains(place.getCityName())) {
                cities.add(place.getCityName());
            }
            if (city.isEmpty() || cityName(place.getCityName()).equals(city)) {
                found.add(place);
            }
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), cities);
    }

    /** "青岛市" and "青岛" name the same city. */
    private static String cityName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Lines of places.txt: title, address, city, latitude, longitude, split by tabs; # starts a comment. */
    private static synchronized List<PoiItem> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] f = line.split("\t");
                    if (f.length == 5 && !line.startsWith("#")) {
                        places.add(new PoiItem(f[0], f[1], f[2],
                                new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.txt unreadable", e);
            }
        }
        return places;
    }
}
