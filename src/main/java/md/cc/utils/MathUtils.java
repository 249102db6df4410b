package md.cc.utils;

import java.math.BigDecimal;

/**
 * 高精度数字计算工具类
 */

public class MathUtils {

    /**
     * 高精度Double类型相加运算
     *
     * @param v1 相加项1
     * @param v2 相加项2
     * @return double 两个相加项的和
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // Rounds to 2 decimals with HALF_DOWN, so exact ties go toward zero. new
        // BigDecimal(double) uses the exact binary value, so a number shown as x.xx5 may not be an
        // exact tie.
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    /**
     * 高精度Double类型相减运算（被减数-减数）
     *
     * @param v1 被减数
     * @param v2 减数
     * @return double 两个相减项的差
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    /**
     * 高精度Double类型乘法运算（v1*v2）
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return double 两个乘积的值
     */
    public static double multiply(double v1, double v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    /**
     * 高精度Double类型除法运算（v1/v2）
     *
     * @param v1 被除数
     * @param v2 除数
     * @return double 两个商的值
     */
    public static double divide(double v1, double v2) {
        // The quotient is rounded to 2 decimals during division, so repeating decimals do not
        // throw. A divisor of 0 throws ArithmeticException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), 2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }
}
