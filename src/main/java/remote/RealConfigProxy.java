/*
 * Loads key and value pairs from an XML resource into a map, then ends the fetch by posting a
 * runnable to the main looper. onFetchEnded, guarded by fetchEnded, tells the listeners once,
 * whether it is reached through that post or through the timeout post from setTimeout. Listeners
 * added later are called through a fresh post, never inline. Reads and listener changes share the
 * instance lock.
 */
package remote;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import config.AdCallback;
import config.ConfigProxy;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The remote config that ConfigManager creates for proxy type 1. The remote config service is not
 * reached here: values come from the defaults XML named by the "def_config" id, and the fetch ends
 * with nothing new, on the main thread, soon after initialize. Listeners hear once that it ended.
 */
public class RealConfigProxy implements ConfigProxy {
  /** Verbosity of the proxy's own logging; 0 logs nothing. */
  public static int level = 0;

  private final Map<String, String> values = new HashMap<>();
  private final List<AdCallback> listeners = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * A single Runnable instance, so removeCallbacks can cancel both the immediate post and the
   * timeout post.
   */
  private final Runnable endFetch = this::onFetchEnded;
  private boolean fetchEnded = false;

  public RealConfigProxy() {
  }

  @Override
  public void initialize(Context ctx, Bundle args) {
    // Zero means no defaults resource, which leaves the map empty.
    int xmlId = args == null ? 0 : args.getInt("def_config", 0);
    if (xmlId != 0) {
      readDefaults(ctx, xmlId);
    }
    handler.post(endFetch);
  }

  private void readDefaults(Context ctx, int xmlId) {
    try (XmlResourceParser parser = ctx.getResources().getXml(xmlId)) {
      String tag = null, key = null;
      // Text is taken as a key or a value only inside a key or value element. A value with no key
      // before it is skipped, and each value uses up its key. For example,
      // <key>a</key><value>1</value> stores a mapped to 1.
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
          key = parser.getText().trim();
        } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
          values.put(key, parser.getText().trim());
          key = null;
        } else if (event == XmlPullParser.END_TAG) {
          tag = null;
        }
      }
    } catch (Exception e) {
      // Any parse failure discards the values read so far, so every getter falls back to its
      // default.
      values.clear();
    }
  }

  private synchronized void onFetchEnded() {
    if (fetchEnded) {
      return;
    }
    fetchEnded = true;
    // Cancels whichever end-of-fetch post is still pending, the immediate one or the timeout.
    handler.removeCallbacks(endFetch);
    for (AdCallback listener : new ArrayList<>(listeners)) {
      listener.onConfigReady();
    }
    listeners.clear();
  }

  @Override
  public synchronized void addListener(AdCallback listener) {
    if (fetchEnded) {
      // Posted rather than called, so the listener never runs before addListener returns or while
      // this lock is held.
      handler.post(listener::onConfigReady);
    } else if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public synchronized void removeListener(AdCallback listener) {
    listeners.remove(listener);
  }

  @Override
  public synchronized boolean getBoolean(String key) {
    // A missing key parses as false; only "true", in any letter case, gives true.
    return Boolean.parseBoolean(values.get(key));
  }

  @Override
  public synchronized String getString(String key) {
    String value = values.get(key);
    return value == null ? "" : value;
  }

  /** Listeners wait at most timeout ms for a fetch that has not ended. */
  @Override
  public synchronized void setTimeout(long timeout) {
    if (!fetchEnded) {
      // Either this post or the one from initialize ends the fetch, whichever runs first.
      handler.postDelayed(endFetch, timeout);
    }
  }

  @Override
  public synchronized void shutdown() {
    // Pending end-of-fetch posts are cancelled, so listeners cleared here are never told.
    handler.removeCallbacks(endFetch);
    listeners.clear();
    values.clear();
  }
}
