/*
 * Abstract application base that installs MultiDex when the base context is attached and creates a
 * fresh AppBuildConfig in onCreate. Subclasses must call super.onCreate before globalConfig or
 * getConfig, because config stays null until then.
 */
package com.wellatra.jx.frame.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public abstract class BaseApplication extends Application {
	
	private AppBuildConfig config = null;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 进行全局初始化配置
		config = new AppBuildConfig();
	}

	protected void globalConfig(String environment) {
		config.globalConfig(this, environment);
	}

	public AppBuildConfig getConfig() {
		return config;
	}

	public void setConfig(AppBuildConfig config) {
		this.config = config;
	}

}
