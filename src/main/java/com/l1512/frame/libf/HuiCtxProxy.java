/*
 * Forwards an Activity's lifecycle events, by name, to registered callbacks and owns the
 * activity's loading dialog. The hosting Activity is expected to call each method from its own
 * lifecycle method. onCreate must run before onFinish, since it creates the dialog onFinish
 * dismisses. onStop also cancels, on a background thread, HTTP requests tagged with the activity's
 * simple class name.
 */
package com.l1512.frame.libf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.LifeCallback;
import com.l1512.frame.utils.HuiComments;

import java.util.ArrayList;
import java.util.List;

/**
 * 分发Activity生命周期并持有加载对话框
 */
public class HuiCtxProxy
{
	private Activity context;
	private Dialog daisy;
	/**
	 * Becomes true in onFinish and is never reset.
	 */
	private boolean release = false;
	/**
	 * Always notified before the callbacks in the list.
	 */
	private LifeCallback lonelyLifeCallback;
	/**
	 * Created on the first addLifeCallback, so null means nothing is registered.
	 */
	private List<LifeCallback> lifeCallbacks;
	public int daisyCount;

	public boolean isRelease()
	{
		return release;
	}

	public Activity getContext()
	{
		return this.context;
	}

	public HuiCtxProxy(Activity context)
	{
		this.context = context;
	}

	public HuiCtxProxy onCreate()
	{
		daisy = HuiComments.progressDialogCreate(context, "加载中...");
		invokeLife("onCreate");

		return this;
	}

	public void onResume()
	{
		invokeLife("onResume");
	}

	public void onStart()
	{
		invokeLife("onStart");
	}

	public void onRestart()
	{
		invokeLife("onRestart");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(lonelyLifeCallback != null)
		{
			lonelyLifeCallback.onActivityResult(requestCode, resultCode, data);
		}
		if(lifeCallbacks != null && lifeCallbacks.size() > 0)
		{
			for(LifeCallback callback : lifeCallbacks)
			{
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onPause()
	{
		invokeLife("onPause");
	}

	public void onStop()
	{
		invokeLife("onStop");

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the main thread; the tag matches getReqTag, so requests must have been
				// tagged with it to be cancelled.
				HuiHttp.getInstance().cacelHttp(getReqTag());
			}
		}).start();
	}

	public final void onFinish()
	{
		release = true;
		daisy.dismiss();
	}

	public void onDestroy()
	{
		// Callbacks get onDestroy before they are dropped, so none sees later events.
		invokeLife("onDestroy");
		if(lifeCallbacks != null)
		{
			lifeCallbacks.clear();
			lifeCallbacks = null;
		}
		lonelyLifeCallback = null;

	}


	public Object getReqTag()
	{
		// Every instance of the same Activity class gives the same tag.
		return context.getClass().getSimpleName();
	}

	/**
	 * 获取加载动画
	 */
	public Dialog getDaisy()
	{
		return daisy;
	}

	public void addLifeCallback(LifeCallback callback)
	{
		if(callback == null) return;
		if(lifeCallbacks == null)
		{
			lifeCallbacks = new ArrayList<>();
		}
		lifeCallbacks.add(callback);
	}


	@Deprecated
	public void setLonelyLifeCallback(LifeCallback callback)
	{
		this.lonelyLifeCallback = callback;
	}

	private void invokeLife(String life)
	{
		if(lonelyLifeCallback != null)
		{
			lonelyLifeCallback.onLifeString(life);
		}
		if(lifeCallbacks != null && lifeCallbacks.size() > 0)
		{
			for(LifeCallback callback : lifeCallbacks)
			{
				callback.onLifeString(life);
			}
		}
	}

}
