/*
 * Plays a list of timed text segments on the main thread and reports each step to a listener. play
 * splits the text through TextSegmenter and posts the first tick 200 ms later. Each tick advances
 * index, wraps to 0 with onLoop at the end, reads a "duration,text" segment and reposts itself
 * after that many milliseconds. running gates every tick, and play, start and stop reset index and
 * firstSegment so playback restarts at the first segment.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class MarqueeController {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MarqueeListener listener;

    private List<String> segments;
    private int segmentCount;
    private int index = -1;

    private boolean firstSegment = true;
    private boolean listMode = false;

    private boolean running = false;

    public boolean isRunning() {
        return running;
    }

    public boolean isListMode() {
        return listMode;
    }
    /**
     * Each tick handles one segment: a positive duration reports onSegmentDone and waits that
     * long, while zero or a negative duration reports onHold and waits its absolute value, so
     * "-300,x" holds for 300 ms and "0,x" reposts at once.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) return;

            // next segment
            if (++index >= segmentCount) {
                index = 0;
                if (listener != null) listener.onLoop();
            }

            // A non-numeric first part makes parseLong throw, and with a listener set a segment
            // without a text part throws IndexOutOfBoundsException, both on the main thread.
            String[] seg = segments.get(index).split(",");

            long duration = Long.parseLong(seg[0]);
            if (duration > 0) {
                if (listener != null) {
                    if (seg.length < 2) {
                        throw new IndexOutOfBoundsException();
                    }
                    if ("+".equalsIgnoreCase(seg[1])) {
                        firstSegment = true;
                        listener.onTextChanged("");
                    } else if ("-".equalsIgnoreCase(seg[1])) {
                        firstSegment = true;
                        listener.onTextChanged(" ");
                    } else {
                        // Plain text is sent only for the first such segment after a start or a
                        // "+" or "-" marker, so "500,Hi" followed by "500,Hey" emits only "Hi".
                        if (firstSegment) {
                            firstSegment = false;
                            listener.onTextChanged(seg[1]);
                        }
                    }
                    listener.onSegmentDone();
                }
            } else {
                if (listener != null) {
                    if (seg.length < 2) {
                        throw new IndexOutOfBoundsException();
                    }
                    if ("+".equalsIgnoreCase(seg[1])) {
                        firstSegment = true;
                        listener.onTextChanged("");
                    } else if ("-".equalsIgnoreCase(seg[1])) {
                        firstSegment = true;
                        listener.onTextChanged(" ");
                    } else {
                        if (firstSegment) {
                            firstSegment = false;
                            listener.onTextChanged(seg[1]);
                        }
                    }
                    listener.onHold();
                }
                duration = -duration;
            }

            // Removing first keeps a single pending tick even if another was posted meanwhile.
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, duration);
        }
    };

    /**
     * With forceReset the listener gets onHold, onLoop and onReset in that order; without it the
     * listener is not called.
     */
    public void stop(boolean forceReset) {
        running = false;
        index = -1;
        firstSegment = true;
        handler.removeCallbacks(tickRunnable);

        if (forceReset && listener != null) {
            listener.onHold();
            listener.onLoop();
            listener.onReset();
        }
    }

    /**
     * Replays the segments stored by the last play call from the first one and leaves listMode as
     * it is.
     */
    public void start() {
        running = true;
        index = -1;
        firstSegment = true;

        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 200);

        if (listener != null) {
            listener.onStart();
            listener.onLoop();
        }
    }

    public void stopAndReset(boolean forceReset) {
        listMode = false;
        stop(forceReset);
    }

    public void play(String text, MarqueeListener listener) {
        this.segments = new TextSegmenter(text).split();
        index = -1;
        firstSegment = true;
        // An empty split stops any earlier playback and returns before starting; the earlier
        // listener is kept.
        if ((segmentCount = segments.size()) <= 0)  {
            stopAndReset(false);
            return;
        }
        running = true;
        listMode = true;
        this.listener = listener;

        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 200);

        if (this.listener != null) {
            this.listener.onStart();
            this.listener.onLoop();
        }
    }

    public interface MarqueeListener {

        // 时长不大于0的片段时触发
        void onHold();

        // 片段文字变化时触发
        void onTextChanged(String text);

        // 时长大于0的片段时触发
        void onSegmentDone();

        // 开始播放及每轮播放完时触发
        void onLoop();

        // 开始播放时触发
        void onStart();

        // 强制重置停止时触发
        void onReset();
    }

}
