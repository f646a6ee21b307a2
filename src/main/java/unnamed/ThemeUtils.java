/*
 * Reads colors from the current theme. getThemeColor and getThemeColorStateList write the
 * attribute into the shared one-element scratchStateSet and resolve it through ThemeTypedArray,
 * recycling it in a finally block. getDisabledThemeColor uses the disabled-state entry of a
 * stateful list when there is one. Otherwise it scales the base color's alpha by the theme's
 * disabledAlpha. checkAppCompatTheme only logs an error when index 117 of APP_COMPAT_THEME has no
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {//ThemeUtils 的工具类，主要用于检查主题与应用颜色相关的工具
    //这个是 检测包含的theme来源是否属于 AppCompat
    public static void checkAppCompatTheme(Context context, View child) {
        TypedArray typedArray = context.obtainStyledAttributes(ThemeAttrs.APP_COMPAT_THEME);//obtainStyledAttributes 获取对应属性的值
        try {
            // Only logs; the caller carries on whether or not the theme qualifies.
            if (!typedArray.hasValue(117)) {
                Log.e("ThemeUtils", "View " + child.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            typedArray.recycle();
        }
    }

    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    //计算并返回禁用状态下的颜色值
    public static int getDisabledThemeColor(Context context, int attributeId) {
        ColorStateList colorStateList = getThemeColorStateList(context, attributeId); //获取给定属性 ID（attributeId）对应的 ColorStateList，它表示该颜色在不同状态下的颜色（例如禁用、选中等）
        if (colorStateList != null && colorStateList.isStateful()) { //判断该颜色是否是有状态的（  如果该 ColorStateList 支持不同的状态
            // If no disabled entry matches, the list's default color is returned.
            return colorStateList.getColorForState(disabledStateSet, colorStateList.getDefaultColor()); //说明颜色列表支持不同的颜色状态，disabledStateSet 应该是一个数组，表示当前的条件。getColorForState(disabledStateSet, defaultColor) 会根据这个条件返回对应状态的颜色
        }
        TypedValue typedValue = typedValueCache.get(); //尝试从线程局部缓存中获取 TypedValue 对象，它作为主题值缓存不同主题属性值。在不同线程中，typedValueCache 都独立存在，不会出现多线程共享变量的问题
        if (typedValue == null) { //如果缓存为空，则创建一个新的 TypedValue 实例并将其缓存
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true); //通过主题解析 android.R.attr.disabledAlpha 属性，true 表示解析引用到最终的值
        float disabledAlpha = typedValue.getFloat(); //获取透明度值
        int baseColor = getThemeColor(context, attributeId); //获取该属性的颜色值
        // Example: a base alpha of 255 and a disabledAlpha of 0.38 give round(96.9) = 97.
        return ColorUtils.setAlphaComponent(baseColor, Math.round(Color.alpha(baseColor) * disabledAlpha)); //根据计算过的透明度属性
    }

    public static final int[] disabledStateSet = {-android.R.attr.state_enabled}; //表示“禁用状态”
    public static final int[] focusedStateSet = {android.R.attr.state_focused}; //获取焦点
    public static final int[] pressedStateSet = {android.R.attr.state_pressed}; //按下
    public static final int[] checkedStateSet = {android.R.attr.state_checked}; //勾选
    public static final int[] emptyStateSet = {}; //表示一个空的状态集
    public static int getThemeColor(Context context, int attributeId) { //用于根据传入的主题属性 ID（attributeId）从当前主题中获取对应的颜色
        // Slot 0 is overwritten on every call, so the array holds only the most recent attribute.
        scratchStateSet[0] = attributeId;
        ThemeTypedArray themeTypedArray = ThemeTypedArray.obtainStyledAttributes(context, null, scratchStateSet); //按该属性解析当前主题
        try {
            // Returns 0, fully transparent, when the attribute does not resolve to a color.
            return themeTypedArray.typedArray.getColor(0, 0); //获取返回具体属性的颜色值
        } finally {
            themeTypedArray.recycle();
        }
    }

    public static final int[] scratchStateSet = new int[1]; //长度为 1 的临时数组，用来存放要从主题中解析的属性 ID
    public static ColorStateList getThemeColorStateList(Context context, int attributeId) { //获取主题属性对应的 ColorStateList
        scratchStateSet[0] = attributeId;
        ThemeTypedArray themeTypedArray = ThemeTypedArray.obtainStyledAttributes(context, null, scratchStateSet);
        try {
            // getDisabledThemeColor accepts a null result from here and checks for it before use.
            return themeTypedArray.getColorStateList(0);
        } finally {
            themeTypedArray.recycle();
        }
    }
}
