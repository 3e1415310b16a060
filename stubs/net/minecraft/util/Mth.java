// Stand-in for Minecraft's Mth: plain math helpers.
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    // wrapDegrees: the angle in [-180, 180).
    public static float m_14177_(float deg) { float d = deg % 360; return d >= 180 ? d - 360 : d < -180 ? d + 360 : d; }
    // approachDegrees: turns from toward by at most step.
    public static float m_14148_(float from, float to, float step) { float d = m_14177_(to - from); return from + m_14036_(d, -step, step); }
    public static float m_14031_(float rad) { return (float) Math.sin(rad); }
    public static float m_14089_(float rad) { return (float) Math.cos(rad); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
