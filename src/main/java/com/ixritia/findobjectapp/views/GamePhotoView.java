/*
 * Draws one question's photo and tracks which of its objects the player has found.
 * setQuestionModel loads the image with Glide, scales it to fit the view, shrinks the view to the
 * scaled size and stores the factor in scale, which every object position is passed through. A
 * finished tap inside the bitmap marks the first unfound object under it as found and reports the
 * result, a miss included, to the ObjectClickListener. onDraw paints the bitmap and an outlined
 * oval around each found object. After highlightNextObject, it also paints a dimming overlay that
 * leaves the next unfound object visible until an object is found.
 */
package com.ixritia.findobjectapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixritia.findobjectapp.api.model.GameObject;
import com.ixritia.findobjectapp.api.model.GameQuestion;

import java.util.HashSet;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GamePhotoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Factor from source image pixels to view pixels, set by scaleBitmap. It stays 1 until an
     * image arrives.
     */
    public float scale = 1;
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Paint outlinePaint;
    public Paint highlightPaint;
    public GameQuestion question;
    /**
     * Scaled bounds of the hinted object as xStart, xEnd, yStart, yEnd, or null when no hint is
     * shown.
     */
    public float[] hintBounds;
    public SurfaceHolder holder;
    public ObjectClickListener clickListener;

    public GamePhotoView(Context context) {
        super(context);
        initView();
    }

    public GamePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The thick black stroke is drawn before the thin yellow one, so each found object gets a
        // yellow ring with a black border.
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(16);

        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(4);

        holder = getHolder();
        // Registered so surfaceCreated can enable onDraw for this SurfaceView.
        holder.addCallback(this);
        setOnTouchListener((view, motionEvent) -> {

            // Returning true for other actions keeps the gesture coming so ACTION_UP arrives. Taps
            // right of or below the bitmap, and taps before it has loaded, are dropped without
            // calling the listener.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                float curX = motionEvent.getX();
                float curY = motionEvent.getY();
                if (bitmap == null
                        || curX >= bitmap.getWidth()
                        || curY >= bitmap.getHeight()) {
                    return false;
                }

                // findObjectAt has already marked the hit object as found. The listener gets null
                // for a miss.
                GameObject clickedObj = findObjectAt(curX, curY);
                if (clickListener != null) {
                    clickListener.onObjectClicked(clickedObj, motionEvent.getX(), motionEvent.getY());
                }

                if (clickedObj != null) {
                    // A correct tap ends any hint so that highlightNextObject can show the next
                    // one.
                    hintBounds = null;
                }

                postInvalidate();
                return false;
            }

            return true;
        });
    }

    /**
     * Bounds are inclusive and already-found objects are skipped, so repeated taps on one object
     * count once. When objects overlap, the first unfound one in list order wins and is marked
     * found here.
     */
    public final GameObject findObjectAt(float curX, float curY) {
        List<GameObject> objects = question.getObjects();

        for (int i = 0; i < objects.size(); i++) {
            GameObject o = objects.get(i);
            float[] pos = o.getPos(scale);
            float xStart = pos[0];
            float xEnd = pos[1];
            float yStart = pos[2];
            float yEnd = pos[3];

            boolean found = !o.isCorrectlyAnswered()
                    && curX >= xStart && curX <= xEnd
                    && curY >= yStart && curY <= yEnd;

            if (found) {
                o.setCorrectlyAnswered(true);
                return o;
            }
        }
        return null;
    }

    /**
     * Returns list indexes, not objects, of every found object. The set is empty when no question
     * is set.
     */
    public HashSet<Integer> getFoundObjects() {
        HashSet<Integer> set = new HashSet<>();
        if (question == null) return set;
        List<GameObject> objects = question.getObjects();
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).isCorrectlyAnswered()) {
                set.add(i);
            }
        }
        return set;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("GamePhotoView", "onDraw: " + (bitmap == null) + " size:" + (bitmap == null ? "" : bitmap.getHeight()));
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        if (question != null) {
            for (GameObject o : question.getObjects()) {
                if (o.isCorrectlyAnswered()) {
                    // pos holds xStart, xEnd, yStart, yEnd in view pixels after scaling.
                    float[] pos = o.getPos(scale);
                    // For example, pos 100..300 gives a half-width of 100, a center at 200, and a
                    // radius of the smaller half.
                    float halfWidth = (pos[1] - pos[0]) / 2;
                    float halfHeight = (pos[3] - pos[2]) / 2;
                    // drawOval with four float bounds needs Lollipop. Earlier versions get a
                    // circle centered in the box.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawOval(pos[0], pos[2], pos[1], pos[3], outlinePaint);
                        canvas.drawOval(pos[0], pos[2], pos[1], pos[3], highlightPaint);
                    } else {
                        canvas.drawCircle(pos[0] + halfWidth, pos[2] + halfHeight,
                                Math.min(halfWidth, halfHeight), outlinePaint);
                        canvas.drawCircle(pos[0] + halfWidth, pos[2] + halfHeight,
                                Math.min(halfWidth, halfHeight), highlightPaint);
                    }
                }
            }
        }
        if (hintBounds != null) {
            drawDimOverlay(canvas, hintBounds);
        }
    }

    /**
     * Four rectangles cover everything outside the hint box, grown by 20px on each side, in black
     * at alpha 175, and the box itself gets a faint white wash. Bounds of 100..300 across open a
     * window from 80 to 320. The top and bottom strips span only that window's width, so they
     * don't overlap the side strips and darken those areas twice.
     */
    public final void drawDimOverlay(Canvas canvas, float[] pos) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(175);

        Paint hole = new Paint();
        hole.setColor(Color.WHITE);
        hole.setAlpha(40);

        float padding = 20;
        float xStart = pos[0] - padding;
        float xEnd = pos[1] + padding;
        float yStart = pos[2] - padding;
        float yEnd = pos[3] + padding;

        RectF left = new RectF(0, 0, xStart, getHeight());
        RectF right = new RectF(xEnd, 0, getWidth(), getHeight());
        RectF top = new RectF(xStart, 0, xEnd, yStart);
        RectF bottom = new RectF(xStart, yEnd, xEnd, getHeight());
        RectF inner = new RectF(xStart, yStart, xEnd, yEnd);

        canvas.drawRect(left, paint);
        canvas.drawRect(right, paint);
        canvas.drawRect(top, paint);
        canvas.drawRect(bottom, paint);
        canvas.drawRect(inner, hole);
    }

    /**
     * Shows at most one hint at a time. It returns false when there is no question, while a hint
     * is still up, or when every object is found. Otherwise it hints the first unfound object in
     * list order.
     */
    public boolean highlightNextObject() {
        if (question == null) return false;
        if (hintBounds != null) {
            return false;
        }

        List<GameObject> objects = question.getObjects();
        for (int i = 0; i < objects.size(); i++) {
            GameObject o = objects.get(i);
            if (o.isCorrectlyAnswered()) {
                continue;
            }
            hintBounds = o.getPos(scale);
            postInvalidate();
            return true;
        }
        return false;
    }

    public void setObjectClickListener(ObjectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setQuestionModel(GameQuestion question) {
        this.question = question;
        // The view first fills its parent, so getWidth and getHeight give the space the image may
        // use. The centering rule applies in a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);

        RequestBuilder<Bitmap> builder = Glide.with(getContext()).asBitmap();
        builder.load(this.question.getImageUrl());
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                Log.d("GamePhotoView", "onLoadCleared: ");
            }

            @Override
            public void onResourceReady(Bitmap resource,
                          Transition<? super Bitmap> transition) {
                // Runs on the view's message queue. The bitmap is scaled to the current view size,
                // then the view is resized to exactly the bitmap, so tap coordinates match bitmap
                // pixels.
                post(() -> {
                    Log.d("GamePhotoView", "onResourceReady: " +
                            " getWidth:" + getWidth() + " getHeight:" + getHeight());
                    bitmap = scaleBitmap(resource, getWidth(), getHeight());
                    setDimensions(bitmap.getWidth(), bitmap.getHeight());
                    postInvalidate();
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // SurfaceView skips onDraw by default. Clearing this flag lets the bitmap and overlays be
        // painted through onDraw.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Needs layout params to be set already, as setQuestionModel does.
     */
    private void setDimensions(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        params.width = width;
        setLayoutParams(params);
    }

    /**
     * All three branches pick the smaller factor, so the image fits both limits and can be scaled
     * up as well as down. A 1000x500 bitmap in an 800x800 view gives factors 0.8 and 1.6, so scale
     * is 0.8 and the result is 800x400. If either size comes out as 0, the bitmap is returned
     * unscaled while scale keeps the computed factor.
     */
    public final Bitmap scaleBitmap(Bitmap myBitmap, int newMaxWidth, int newMaxHeight) {
        int w = myBitmap.getWidth();
        int h = myBitmap.getHeight();

        float factorW = 1f * newMaxWidth / w;
        float factorH = 1f * newMaxHeight / h;

        if (factorW < factorH) {
            this.scale = factorW;
        } else if (factorW > factorH) {
            this.scale = factorH;
        } else {
            this.scale = factorH;
        }
        int newWidth = (int) (w * scale);
        int newHeight = (int) (h * scale);

        if (newWidth > 0 && newHeight > 0) {
            myBitmap = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, true);
        } else {
            Log.e("GamePhotoView", "Width or Height is null :(");
        }

        return myBitmap;
    }

    public interface ObjectClickListener {

        /**
         * object is null when the tap missed. x and y are the tap's view coordinates.
         */
        void onObjectClicked(GameObject object, float x, float y);
    }
}
