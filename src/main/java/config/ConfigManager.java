/*
 * Lazily created singleton that holds one ConfigProxy and forwards listener registration, boolean
 * and string lookups and timeout changes to it. init must run first: until it succeeds, lookups
 * return the caller's default and the other calls do nothing. Lookups also fall back to the
 * default on an empty key or when the proxy throws, logging each case. shutdown drops the proxy
 * and clears the flag so init can run again. Every instance method locks the singleton.
 */
package config;

import remote.RealConfigProxy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvania.base.R;

import app.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

//远程配置管理类.
public class ConfigManager {
  private static final String logTag = "a";
  /**
   * Volatile so the unlocked first check in getInstance sees a fully built object once another
   * thread has published it.
   */
  private static volatile ConfigManager instance;
  private ConfigProxy proxy;
  /**
   * Set at the start of init and cleared again when no proxy could be built or on shutdown; every
   * proxy call checks it first.
   */
  private final AtomicBoolean initialized = new AtomicBoolean(false);
  public static long timeoutMillis = 5000L;

  private ConfigManager() {
  }

  public static ConfigManager getInstance() {
    if (instance == null) {
      synchronized (ConfigManager.class) {
        // This second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
          instance = new ConfigManager();
        }
      }
    }
    return instance;
  }

  public synchronized void addListener(AdCallback listener) {
    if (listener != null && this.initialized.get())
      this.proxy.addListener(listener);
  }

  // 重置状态
  public synchronized void shutdown() {
    if (this.proxy != null) {
      this.proxy.shutdown();
      this.proxy = null;
    }
    this.initialized.set(false);
  }

  public synchronized boolean getConfigBoolean(String key, boolean def) {
    if (TextUtils.isEmpty(key)) {
      Logger.getInstance().logError(this.logTag, "getConfigBoolean key is empty");
      return def;
    }
    if (!this.initialized.get()) {
      Logger.getInstance().logError(this.logTag, "getConfigBoolean ConfigMgr is not init "+key);
      return def;
    }
    try {
      return this.proxy.getBoolean(key);
    } catch (Exception e) {
      Logger.getInstance().logError(this.logTag, "getConfigBoolean exception " + e.getMessage());
    }
    return def;
  }

  public synchronized String getConfigString(String key, String def) {
    if (TextUtils.isEmpty(key)) {
      Logger.getInstance().logError(this.logTag, "getConfigString key is empty");
      return def;
    }
    if (!this.initialized.get()) {
      Logger.getInstance().logError(this.logTag, "getConfigString ConfigMgr is not init "+key);
      return def;
    }
    try {
      return this.proxy.getString(key);
    } catch (Exception e) {
      Logger.getInstance().logError(this.logTag, "getConfigString exception " + e.getMessage());
    }
    return def;
  }

  public synchronized void init(Context ctx, int proxyType) {
    // getAndSet makes any repeat call a no-op until shutdown or a failed attempt clears the flag.
    if (this.initialized.getAndSet(true)) { // 判断是不是初始化了
      return;
    }

    ConfigProxy proxy = null;
    try {
      Class c;
      // Type 0 loads a class by name and type 1 uses RealConfigProxy. Any other value throws, and
      // that exception is caught and logged below like the others.
      if (proxyType == 0) {
        c = Class.forName("com.obvania.flashlight.help.MockFirebaseConfigProxy");
      } else if (proxyType == 1) {
        c = RealConfigProxy.class;
        int level = RealConfigProxy.level;
      } else {
        throw new IllegalArgumentException("not support proxy type");
      }
      // newInstance needs an accessible no-argument constructor. The proxy is kept even if
      // initialize then throws, which leaves the manager initialized.
      proxy = (ConfigProxy) c.newInstance();
      Bundle options = new Bundle();
      options.putInt("def_config", R.xml.remote_config_defaults);
      proxy.initialize(ctx, options);
    } catch (InstantiationException e) {
      Logger.getInstance().logError(this.logTag, "init InstantiationException " + e.getMessage());
    } catch (ClassNotFoundException e) {
      Logger.getInstance().logError(this.logTag, "init ClassNotFoundException " + e.getMessage());
    } catch (IllegalAccessException e) {
      Logger.getInstance().logError(this.logTag, "init IllegalAccessException " + e.getMessage());
    } catch (Exception e) {
      Logger.getInstance().logError(this.logTag, "init Exception " + e.getMessage());
    }

    this.proxy = proxy;
    // A null proxy means creation failed, so the flag is reset and a later init can retry.
    if (this.proxy == null) {
      this.initialized.set(false);
    }
  }

  public synchronized void removeListener(AdCallback listener) {
    if (listener != null && this.initialized.get())
      this.proxy.removeListener(listener);
  }

  public synchronized void setTimeout(long timeout) {
    if (!this.initialized.get())
      return;
    this.proxy.setTimeout(timeout);
  }
}
