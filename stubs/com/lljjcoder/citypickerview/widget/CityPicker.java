// Stand-in for CityPicker (liji.library.dev:citypickerview): picks province, city and district.
// Here it is a Dialog with a title, cancel and confirm buttons and three NumberPickers over a small built-in
// table; confirm calls onSelected(province, city, district, postal code), cancel calls onCancel.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    /** province, city, district, postal code */
    private static final String[][] AREAS = {
            {"广东省", "广州市", "天河区", "510630"},
            {"广东省", "广州市", "越秀区", "510030"},
            {"广东省", "深圳市", "福田区", "518033"},
            {"广东省", "深圳市", "南山区", "518051"},
            {"浙江省", "杭州市", "西湖区", "310012"},
            {"浙江省", "杭州市", "上城区", "310002"},
            {"浙江省", "宁波市", "海曙区", "315000"},
            {"浙江省", "宁波市", "江北区", "315020"},
            {"江苏省", "南京市", "玄武区", "210018"},
            {"江苏省", "南京市", "鼓楼区", "210009"},
            {"江苏省", "苏州市", "姑苏区", "215000"},
            {"江苏省", "苏州市", "吴中区", "215100"},
            {"四川省", "成都市", "锦江区", "610021"},
            {"四川省", "成都市", "武侯区", "610041"},
            {"四川省", "绵阳市", "涪城区", "621000"},
            {"四川省", "绵阳市", "游仙区", "621022"},
    };

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String title = "选择地区";
        private String titleBackgroundColor = "#E9E9E9";
        private String titleTextColor = "#000000";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#0000FF";
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        /** Colour of the dimmed background; accepted. */
        public Builder backgroundPop(int color) {
            // The colour is ignored in this stub, whereas the library dims the screen behind the
            // picker with it.
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** Colour of the wheel texts; accepted. */
        public Builder textColor(int color) {
            // Ignored in this stub: each NumberPicker keeps its theme's text colour.
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /** Number of rows a wheel shows; accepted. */
        public Builder visibleItemsCount(int count) {
            // Ignored in this stub: each NumberPicker shows its own fixed number of rows.
            return this;
        }

        /** Padding of the wheel rows; accepted. */
        public Builder itemPadding(int padding) {
            // Ignored in this stub: the rows keep NumberPicker's own spacing.
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Dialog dialog;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    private OnCityItemClickListener listener;

    private CityPicker(Builder b) {
        Context context = b.context;
        dialog = new Dialog(context);

        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor(b.cancelTextColor));
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        TextView title = new TextView(context);
        title.setText(b.title);
        // The text size reaches only the title here; the library sizes the wheel texts with it.
        title.setTextSize(b.textSize);
        title.setTextColor(Color.parseColor(b.titleTextColor));
        title.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor(b.confirmTextColor));
        confirm.setOnClickListener(v -> confirm());
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm);

        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        districtPicker = new NumberPicker(context);
        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker, districtPicker}) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (b.onlyShowProvinceAndCity) {
            districtPicker.setVisibility(View.GONE);
        }

        // The wheels offer only the sixteen districts of four provinces in the built-in table,
        // unlike the library, which lists the regions of all of China.
        List<String> provinces = distinct(null, null, 0);
        setValues(provincePicker, provinces, b.province, b.provinceCyclic);
        setValues(cityPicker, cities(), b.city, b.cityCyclic);
        setValues(districtPicker, districts(), b.district, b.districtCyclic);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            setValues(cityPicker, cities(), null, b.cityCyclic);
            setValues(districtPicker, districts(), null, b.districtCyclic);
        });
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                setValues(districtPicker, districts(), null, b.districtCyclic));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels);
        dialog.setContentView(root);
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void confirm() {
        // read the wheels afresh, so a city or district index beyond the chosen province's list is clamped
        String province = pick(provincePicker, distinct(null, null, 0));
        List<String> cities = distinct(province, null, 1);
        String city = pick(cityPicker, cities);
        List<String> districts = distinct(province, city, 2);
        String district = pick(districtPicker, districts);
        String code = "";
        for (String[] row : AREAS) {
            if (row[0].equals(province) && row[1].equals(city) && row[2].equals(district)) {
                code = row[3];
            }
        }
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(province, city, district, code);
        }
    }

    private List<String> cities() {
        String province = pick(provincePicker, distinct(null, null, 0));
        return distinct(province, null, 1);
    }

    private List<String> districts() {
        String province = pick(provincePicker, distinct(null, null, 0));
        return distinct(province, pick(cityPicker, distinct(province, null, 1)), 2);
    }

    /** The distinct values of the given column among the rows of the given province (and city), in order. */
    private static List<String> distinct(String province, String city, int column) {
        List<String> values = new ArrayList<>();
        for (String[] row : AREAS) {
            if ((province == null || row[0].equals(province)) && (city == null || row[1].equals(city))
                    && !values.contains(row[column])) {
                values.add(row[column]);
            }
        }
        return values;
    }

    private static String pick(NumberPicker picker, List<String> values) {
        return values.get(Math.min(Math.max(picker.getValue(), 0), values.size() - 1));
    }

    private static void setValues(NumberPicker picker, List<String> values, String selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(Math.max(values.indexOf(selected), 0));
        picker.setWrapSelectorWheel(cyclic);
    }
}
