/*
 * Turns the popup instructions carried in an Attach into a toast, a dialog with one to three
 * buttons, or a jump to a page. show wraps the Attach in a LogicBaseResp for dispatch. dispatch
 * shows a type "1" toast at once when the app is in the foreground; for other types it starts
 * ShowDialogActivity in a new task with the Attach as the "attach" extra. showPopup renders the
 * popup and reports through PopupCallback, and PopupButtonListener maps the tapped button back to
 * that button's jumpui.
 */
package com.galmeno.baobao.baby.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.pojo.Attach;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.ShowDialogActivity;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;

import java.util.ArrayList;
import java.util.List;

public class PopupDispatcher
{
	private static PopupDispatcher instance = new PopupDispatcher();
	private PopupDispatcher()
	{

	}

	public static PopupDispatcher getInstance()
	{
		return instance;
	}
	
	public void show(Attach attach)
	{
		LogicBaseResp resp = new LogicBaseResp();
		resp.setAttach(attach);
		dispatch(resp);
	}

	private void dispatch(LogicBaseResp resp)
	{
		if (null == resp || null == resp.getAttach())
		{
			return;
		}

		Attach attach = resp.getAttach();
		Context ctx = MyApplication.getAppContext();

		// Only type "1" is shown here. An Attach without a popup, or with any other type, goes to
		// ShowDialogActivity. A type "1" toast that arrives while the app is in the background is
		// dropped.
		if (null != attach.popup && attach.popup.popup_type.equals("1"))
		{
			// Toast类型，仅在App处于前台时直接弹出
			if (PageRouter.isAppInForeground())
			{
				try
				{
					PopupDispatcher.getInstance().showPopup(null, ctx, attach);
				}
				catch (Exception ignore)
				{

				}
			}
		}
		else
		{
			// 其他类型单独开个Activity(新任务栈), 然后弹出
		    Intent intent = new Intent();
			intent.putExtra("attach", attach);
			intent.setClass(ctx, ShowDialogActivity.class);
	        // The application context is not an Activity, and Android requires
	        // FLAG_ACTIVITY_NEW_TASK to start an Activity from such a context.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	/**
	 * onFinished can be called more than once per call. For example, a type "1" or "3" popup calls
	 * it, and a top-level jumpui calls it again.
	 */
	public void showPopup(final PopupCallback callback, Context ctx, Attach attach)
	{
		if (attach == null)
		{
			if (null != callback)
			{
				callback.onFinished();
			}
			return;
		}

		String text = "";

		if (null != attach.popup)
		{
			String type = attach.popup.popup_type;
			String title = attach.popup.title;
			if (!TextUtils.isEmpty(attach.popup.text))
			{
				text = attach.popup.text;
				// "<br>" tags in the popup text are shown as newlines.
				text = text.replaceAll("<br>", "\n");
			}
			String image = attach.popup.img;

			if ("1".equals(type))
			{
				// Toast弹框
				Toast toast = Toast.makeText(ctx,text,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();

				if (null != callback)
				{
					callback.onFinished();
				}
				if(attach.popup.jumpui != null)
				{
					PageRouter.jump(attach.popup.jumpui);
				}
			}

			final java.util.List<Attach.EventButton> buttons = new ArrayList<Attach.EventButton>();
			// popup_ret values "0" to "3" pass through as the same number; a missing or other
			// value keeps the default of 2.
			int button_type = 2;
			if ("2".equals(type))
			{
				// 简单弹框,可以显示1-3个button
				// 这些button对应不同的事件响应
				if(attach.popup != null && attach.popup.buttons != null)
				{
					for(int i=0;i<attach.popup.buttons.length;i++)
					{
						buttons.add(attach.popup.buttons[i]);
					}


					String level = attach.popup.popup_ret;
					if ("0".equals(level))
					{
						button_type = 0;
					}
					else if ("1".equals(level))
					{
						button_type = 1;
					}
					else if ("2".equals(level))
					{
						button_type = 2;
					}
					else if ("3".equals(level))
					{
						button_type = 3;
					}

					// The button count picks the dialog. The 0, 1 or 2 argument equals the total
					// value that PopupButtonListener.onResult reads as one, two or three buttons.
					if (attach.popup.buttons.length == 1)
					{
						DialogHelper.showSimpleDialog(ctx,
								new PopupButtonListener(buttons,callback),
								title,
								text, attach.popup.buttons[0].text,
								0,
								false,
								image,
								button_type);
					}
					else if (attach.popup.buttons.length == 2)
					{
						DialogHelper.showSystemDialog(ctx,
								new PopupButtonListener(buttons,callback),
								title,
								text, attach.popup.buttons[0].text,
								attach.popup.buttons[1].text,
								1,
								false,
								image,
								button_type);
					}
					else if (attach.popup.buttons.length == 3)
					{
						DialogHelper.showDialogWithThreeButtons(ctx,
								new PopupButtonListener(buttons,callback),
								title,
								text,
								attach.popup.buttons[0].text,
								attach.popup.buttons[1].text,
								attach.popup.buttons[2].text,
								2,
								false,
								image,
								button_type);
					}
					else
					{
						if (null != callback)
						{
							callback.onFinished();
						}
					}
				}
				else
				{
					if (null != callback)
					{
						callback.onFinished();
					}
				}

			}
			else if("3".equals(type))
			{
				//跳转到指定页面
				if (null != callback)
				{
					callback.onFinished();
				}
				if(attach.popup.jumpui != null)
				{
					PageRouter.jump(attach.popup.jumpui);
				}
			}
		}
		else
		{
			if (null != callback)
			{
				callback.onFinished();
			}
		}




		// 再看attach是否有jumpui
		if (attach.jumpui != null)
		{
			if (null != callback)
			{
				callback.onFinished();
			}
			PageRouter.jump(attach.jumpui);
		}
	}

	public interface PopupCallback
	{
		void onFinished();
	}

	/**
	 * Inner class bound to the list copied from popup.buttons. It tells the callback it has
	 * finished before making any jump.
	 */
	class PopupButtonListener implements DialogResultListener
	{
		private java.util.List<Attach.EventButton> buttons = null;
		private PopupCallback callback = null;

		public PopupButtonListener(java.util.List<Attach.EventButton> btns, PopupCallback callback)
		{
			this.buttons = btns;
			this.callback = callback;
		}

		@Override
		public void onResult(int which, int total)
		{
			if (null != this.callback)
			{
				callback.onFinished();
			}

			if (total == 0)
			{
				// 一个按钮有一个按钮的动作
				PageRouter.jump(buttons.get(0).jumpui);
			}
			else if (total == 1)
			{
				// 两个按钮,有两个按钮的动作
				if (which == Integer.parseInt("0"))
				{
					if (buttons.get(0).jumpui != null)
					{
						PageRouter.jump(buttons.get(0).jumpui);
					}
				}
				else if (buttons.get(1).jumpui != null)
				{
					PageRouter.jump(buttons.get(1).jumpui);
				}
			}
			else if (total == 2)
			{
				// 3个按钮,有3个按钮的动作
				if (which == Integer.parseInt("0"))
				{
					if (buttons.get(0).jumpui != null)
					{
						PageRouter.jump(buttons.get(0).jumpui);
					}
				}
				else if (which == Integer.parseInt("1"))
				{
					if (buttons.get(1).jumpui != null)
					{
						PageRouter.jump(buttons.get(1).jumpui);
					}
				}
				else if (buttons.get(2).jumpui != null)
				{
					PageRouter.jump(buttons.get(2).jumpui);
				}
			}
		}
	}
}
