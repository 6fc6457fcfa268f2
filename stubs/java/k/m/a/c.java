package k.m.a;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the particle library of the result celebration (not served here): a plain overlay
 * that drops copies of the drawable from the emitter's edge until a() stops it.
 */
public class c {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY, acceleration;
    private int angle;
    private View overlay;

    public c(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Speed ranges in px per ms. */
    public c a(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
        this.minSpeedX = minSpeedX;
        this.maxSpeedX = maxSpeedX;
        this.minSpeedY = minSpeedY;
        this.maxSpeedY = maxSpeedY;
        return this;
    }

    /** Acceleration in px per ms², at the angle in degrees (90 is down). */
    public c a(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.angle = angle;
        return this;
    }

    /** Emits particlesPerSecond from the emitter's edge; the gravity is taken as its top edge. */
    public void a(View emitter, int gravity, int particlesPerSecond) {
        ViewGroup root = (ViewGroup) emitter.getRootView();
        int size = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
        double ax = acceleration * Math.cos(Math.toRadians(angle));
        double ay = acceleration * Math.sin(Math.toRadians(angle));
        List<float[]> particles = new ArrayList<>();
        long start = SystemClock.uptimeMillis();
        overlay = new View(activity) {
            long emitted;

            @Override
            protected void onDraw(Canvas canvas) {
                long now = SystemClock.uptimeMillis();
                for (; emitted < (now - start) * particlesPerSecond / 1000 && particles.size() < maxParticles; emitted++) {
                    particles.add(new float[]{random.nextFloat() * emitter.getWidth(), now,
                            minSpeedX + random.nextFloat() * (maxSpeedX - minSpeedX),
                            minSpeedY + random.nextFloat() * (maxSpeedY - minSpeedY)});
                }
                for (float[] p : new ArrayList<>(particles)) {
                    float t = now - p[1];
                    if (t > timeToLive) {
                        particles.remove(p);
                        continue;
                    }
                    int x = (int) (p[0] + p[2] * t + ax * t * t / 2);
                    int y = (int) (p[3] * t + ay * t * t / 2);
                    drawable.setBounds(x, y, x + size, y + size);
                    drawable.draw(canvas);
                }
                postInvalidateOnAnimation();
            }
        };
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void a() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
