/*
 * Stand-in for the drawing library's view (not served): draws with the finger (pen, line, arrow,
 * rectangle, circle, ellipse; draw, text and eraser modes), keeps the moves for undo and redo,
 * shows a background image from a file and captures the drawing as a Bitmap.
 */
package com.byox.drawview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.byox.drawview.enums.BackgroundScale;
import com.byox.drawview.enums.BackgroundType;
import com.byox.drawview.enums.DrawingCapture;
import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {

    public interface OnDrawViewListener {
        void onStartDrawing();

        void onEndDrawing();

        void onClearDrawing();

        void onRequestText();

        void onAllMovesPainted();
    }

    private static class Move {
        Paint paint;
        DrawingTool tool;
        DrawingMode mode;
        final Path path = new Path();
        float startX, startY, endX, endY;
        String text;
    }

    private final List<Move> moves = new ArrayList<>();
    /** Index of the last move shown; moves after it can be redone. */
    private int lastMove = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingTool drawingTool = DrawingTool.PEN;
    private DrawingMode drawingMode = DrawingMode.DRAW;
    private Bitmap background;
    private OnDrawViewListener listener;

    public DrawView(Context context) {
        super(context);
        init();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setTextSize(48);
    }

    public void setOnDrawViewListener(OnDrawViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new move drops the moves that were undone
                while (moves.size() > lastMove + 1) {
                    moves.remove(moves.size() - 1);
                }
                Move move = new Move();
                move.paint = new Paint(paint);
                move.tool = drawingTool;
                move.mode = drawingMode;
                move.startX = move.endX = x;
                move.startY = move.endY = y;
                move.path.moveTo(x, y);
                if (drawingMode == DrawingMode.ERASER) {
                    move.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                moves.add(move);
                lastMove = moves.size() - 1;
                if (listener != null) {
                    listener.onStartDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                Move current = moves.get(lastMove);
                current.path.lineTo(x, y);
                current.endX = x;
                current.endY = y;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (drawingMode == DrawingMode.TEXT) {
                        listener.onRequestText();
                    }
                    listener.onEndDrawing();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintDrawing(canvas);
    }

    private void paintDrawing(Canvas canvas) {
        if (background != null) {
            // Centre crop: scale to cover the view, cut what overflows
            float scale = Math.max((float) getWidth() / background.getWidth(), (float) getHeight() / background.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - background.getWidth() * scale) / 2, (getHeight() - background.getHeight() * scale) / 2);
            canvas.drawBitmap(background, matrix, null);
        }
        // Moves go on a layer of their own, so that the eraser leaves the background
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (int i = 0; i <= lastMove; i++) {
            paintMove(canvas, moves.get(i));
        }
        canvas.restoreToCount(layer);
    }

    private void paintMove(Canvas canvas, Move move) {
        if (move.mode == DrawingMode.TEXT) {
            if (move.text != null) {
                Paint textPaint = new Paint(move.paint);
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(move.text, move.startX, move.startY, textPaint);
            }
            return;
        }
        if (move.mode == DrawingMode.ERASER) {
            canvas.drawPath(move.path, move.paint);
            return;
        }
        float dx = move.endX - move.startX;
        float dy = move.endY - move.startY;
        switch (move.tool) {
            case PEN:
                canvas.drawPath(move.path, move.paint);
                break;
            case ARROW:
                double angle = Math.atan2(dy, dx);
                float head = move.paint.getStrokeWidth() * 4;
                for (double side : new double[] { angle + Math.PI * 5 / 6, angle - Math.PI * 5 / 6 }) {
                    canvas.drawLine(move.endX, move.endY, move.endX + (float) (head * Math.cos(side)),
                            move.endY + (float) (head * Math.sin(side)), move.paint);
                }
                // falls through: the shaft is a line
            case LINE:
                canvas.drawLine(move.startX, move.startY, move.endX, move.endY, move.paint);
                break;
            case RECTANGLE:
                canvas.drawRect(Math.min(move.startX, move.endX), Math.min(move.startY, move.endY),
                        Math.max(move.startX, move.endX), Math.max(move.startY, move.endY), move.paint);
                break;
            case CIRCLE:
                canvas.drawCircle(move.startX, move.startY, (float) Math.hypot(dx, dy), move.paint);
                break;
            case ELLIPSE:
                canvas.drawOval(new RectF(Math.min(move.startX, move.endX), Math.min(move.startY, move.endY),
                        Math.max(move.startX, move.endX), Math.max(move.startY, move.endY)), move.paint);
                break;
        }
    }

    public void setBackgroundImage(File file, BackgroundType type, BackgroundScale scale) {
        background = BitmapFactory.decodeFile(file.getPath());
        invalidate();
    }

    /** The text move waits for its text; without one it is dropped. */
    public void cancelTextRequest() {
        if (lastMove >= 0 && moves.get(lastMove).mode == DrawingMode.TEXT) {
            moves.remove(lastMove--);
            invalidate();
        }
    }

    public void refreshLastText(String text) {
        if (lastMove >= 0 && moves.get(lastMove).mode == DrawingMode.TEXT) {
            moves.get(lastMove).text = text;
            invalidate();
        }
    }

    public DrawView setDrawingTool(DrawingTool tool) {
        drawingTool = tool;
        return this;
    }

    public DrawView setDrawingMode(DrawingMode mode) {
        drawingMode = mode;
        return this;
    }

    public Paint getCurrentPaintParams() {
        return new Paint(paint);
    }

    public DrawView setDrawColor(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        return this;
    }

    public DrawView setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
        return this;
    }

    public DrawView setDither(boolean dither) {
        paint.setDither(dither);
        return this;
    }

    public DrawView setDrawWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public DrawView setDrawAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public DrawView setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        return this;
    }

    public DrawView setLineCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
        return this;
    }

    public DrawView setFontFamily(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public DrawView setFontSize(float size) {
        paint.setTextSize(size);
        return this;
    }

    /** The drawing with its background, as {Bitmap, format}. */
    public Object[] createCapture(DrawingCapture capture) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paintDrawing(canvas);
        return new Object[] { bitmap, "PNG" };
    }

    public void restartDrawing() {
        moves.clear();
        lastMove = -1;
        background = null;
        invalidate();
        if (listener != null) {
            listener.onClearDrawing();
        }
    }

    public boolean canUndo() {
        return lastMove >= 0;
    }

    public boolean canRedo() {
        return lastMove < moves.size() - 1;
    }

    public boolean hasDrawing() {
        return !moves.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            lastMove--;
            repaint();
        }
    }

    public void redo() {
        if (canRedo()) {
            lastMove++;
            repaint();
        }
    }

    private void repaint() {
        invalidate();
        if (listener != null) {
            listener.onAllMovesPainted();
        }
    }
}
