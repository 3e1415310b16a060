// Stand-in for Minecraft's Mth: plain math helpers.
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static final float f_14286_ = (float) (Math.PI / 180);
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    // wrapDegrees: the angle in [-180, 180).
    public static float m_14177_(float deg) { float d = deg % 360; return d >= 180 ? d - 360 : d < -180 ? d + 360 : d; }
    // degreesDifference: the turn from a to b, in [-180, 180).
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }
    // approachDegrees: turns from toward by at most step.
    public static float m_14148_(float from, float to, float step) { float d = m_14177_(to - from); return from + m_14036_(d, -step, step); }
    public static float m_14031_(float rad) { return (float) Math.sin(rad); }
    public static float m_14089_(float rad) { return (float) Math.cos(rad); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    // randomBetweenInclusive: min to max, both ends included.
    public static int m_216271_(RandomSource random, int min, int max) { return random.m_188503_(max - min + 1) + min; }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    // rotLerp: from a toward b the short way round, by t.
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
}
