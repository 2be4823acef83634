/*
 * Collects a handwritten signature for the ID card number passed in, checks a server for a stored
 * one, uploads new drawings, and returns the outcome to the caller as result code 1001. On start
 * it asks the server for a stored signature image. If one comes back it is shown for reuse or
 * re-signing; otherwise a drawing pad is laid out. A main-thread Handler drives the flow by
 * message number, while each network call runs on a short-lived thread that reports back by
 * posting further messages. The Base64 text of the pad's bitmap, kept in handsign, doubles as the
 * blank baseline that tells an empty pad from a drawn one.
 */
package com.quavovia.businessmodule.main.handsign;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.Common;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The result bundles built in messages 3, 4 and 8 are all put under the key ResultBundle with code
 * and info entries, and all are returned with result code 1001.
 */
public class HandSignActivity extends BaseTitleActivity
{

	private FrameLayout tablet_view;
	private PaintView mView;
	private LinearLayout ll_button;
	private Button tablet_ok;
	private Button tablet_clear;

	/**
	 * Holds whichever bitmap was produced last: the pad's cache bitmap when captured, or the image
	 * decoded from the lookup reply's cachetImg, which message 6 displays.
	 */
	private Bitmap imageBitmap = null;

	private ImageView handsign_image;// 显示服务器返回的签名
	private LinearLayout reminder;// 着重显示
	private LinearLayout ll_again;// 重新签名 及 确认
	private Button again;
	private Button confirm;
	private LinearLayout ll_title;// 签名区域以上部分布局

	/**
	 * Written by whichever background request thread ran last; each request sets it to null before
	 * executing.
	 */
	private HttpResponse httpResponse;// http
	/**
	 * Set on the main thread when the upload is confirmed and read by the thread that message 2
	 * starts, so it must be filled before that message is sent.
	 */
	private String reqJson = "";// 请求数据
	/**
	 * Base64 of a bitmap: the blank pad right after initView or a clear, the drawing once upload
	 * is confirmed, or the server's stored image after a successful lookup; messages 3 and 8
	 * return it as cachetImg.
	 */
	private String handsign = "";// 签名

	/**
	 * Stays empty until a failed upload or failed lookup sets it, so a cancel reports an empty
	 * code.
	 */
	private String errorCode = "";
	private String errorInfo = "";
	/**
	 * Read from the launching intent and sent in both the lookup request and the upload request.
	 */
	private String idCard = "";
	/**
	 * Created by message 5 and by the upload confirmation; the later reply and result paths
	 * dismiss it.
	 */
	private ProgressDialog progressDialog = null;// 提示框

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_gr_handsign);
		setRightBtnGone();
		setTitleText("采集签名", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");

		
		
		// The launching intent must carry a Bundle extra named bundle holding idCard; without it
		// getBundleExtra returns null and the next call fails.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		
		//赋值
		idCard = bundle.getString("idCard");
		
		init();
	}

	/**
	 * Cancelling goes through message 4, so the caller gets result 1001 with the cancel text as
	 * info and whatever errorCode holds, normally empty.
	 */
	@Override
	protected void onLeftClick()
	{
		errorInfo = "取消采集手写签名";
		handler.sendEmptyMessage(4);
	}

	/**
	 * Binds the layout views only; the pad itself is built later by initView, once message 7
	 * decides one is needed.
	 */
	private void init()
	{
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tablet_view = (FrameLayout) findViewById(R.id.tablet_view);
		ll_button = (LinearLayout) findViewById(R.id.ll_button);
		tablet_ok = (Button) findViewById(R.id.tablet_ok);
		tablet_clear = (Button) findViewById(R.id.tablet_clear);
		handsign_image = (ImageView) findViewById(R.id.handsign_image);
		reminder = (LinearLayout) findViewById(R.id.reminder);
		ll_again = (LinearLayout) findViewById(R.id.ll_again);
		again = (Button) findViewById(R.id.again);
		confirm = (Button) findViewById(R.id.confirm);

		// 进入界面优先查询手写签名
		handler.sendEmptyMessage(5);

	}

	/**
	 * 初始化签名板
	 */
	private void initView()
	{
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// The pad's height is 65% of the screen width, truncated to an int; a 1080-pixel-wide
		// display gives a 1080 by 702 bitmap.
		int screenHeight = (int) (screenWidth * 0.65);
		// Message 7 can run again after each re-sign request, so the old pad is removed before the
		// new one is added.
		if (mView != null)
			tablet_view.removeView(mView);
		mView = new PaintView(this, screenWidth, screenHeight);
		tablet_view.addView(mView);
		mView.requestFocus();

		// 保存图片数据
		imageBitmap = mView.getCachebBitmap();
		// Encodes the untouched white pad as the baseline; message 1 compares the current
		// drawing's encoding against it to detect an empty signature.
		InputStream is = Common.Bitmap2IS(imageBitmap);
		byte[] bytes = Common.toByteArray(is);

		try
		{
			is.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// 需要上传的手写签名数据
		try
		{
			handsign = Base64Code.Encode(bytes);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Clearing repaints the pad white and takes the baseline again, so a cleared pad once more
		// counts as empty.
		tablet_clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mView.clear();
				imageBitmap = mView.getCachebBitmap();
				InputStream is = Common.Bitmap2IS(imageBitmap);
				byte[] bytes = Common.toByteArray(is);
				try
				{
					is.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// 需要上传的手写签名数据
				try
				{
					handsign = Base64Code.Encode(bytes);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// The work goes through message 1, so the dialogs it builds are shown on the main thread;
		// the extra thread only posts the message.
		tablet_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new Thread()
				{
					public void run()
					{
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		});
	}

	/**
	 * 绘画板
	 */
	class PaintView extends View
	{
		private Paint paint;
		private Canvas cacheCanvas;
		/**
		 * Holds every finished stroke; a stroke in progress lives only in path until the finger
		 * lifts.
		 */
		private Bitmap cachebBitmap;
		private Path path;
		/**
		 * The last touch point, used as the control point of the next quadratic segment.
		 */
		private float cur_x, cur_y;

		public Bitmap getCachebBitmap()
		{
			return cachebBitmap;
		}

		public PaintView(Context context, int width, int height)
		{
			super(context);
			init(width, height);
		}

		/**
		 * Sets up a 7-pixel, anti-aliased black stroke and fills the cache bitmap white.
		 */
		private void init(int width, int height)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(7);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			path = new Path();
			cachebBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cachebBitmap);
			cacheCanvas.drawColor(Color.WHITE);
		}

		/**
		 * drawPaint fills the whole cache regardless of the stroke style, giving a white pad; the
		 * colour is then set back to black for the next strokes.
		 */
		public void clear()
		{
			if (cacheCanvas != null)
			{
				paint.setColor(Color.WHITE);
				cacheCanvas.drawPaint(paint);
				paint.setColor(Color.BLACK);
				cacheCanvas.drawColor(Color.TRANSPARENT);
				invalidate();
			}
		}

		/**
		 * Draws the committed strokes from the cache first, then the live path on top, so a stroke
		 * is visible while it is being drawn.
		 */
		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.drawBitmap(cachebBitmap, 0, 0, null);
			canvas.drawPath(path, paint);
		}

		/**
		 * Only ever grows the cache. A view reported as 1080 by 800 over a 1080 by 702 bitmap gets
		 * a new 1080 by 800 bitmap with the old pixels copied at the top-left, and the added strip
		 * is not painted white. A smaller or equal size keeps the bitmap as it is.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{

			int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
			int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
			if (curW >= w && curH >= h)
			{
				return;
			}
			if (curW < w)
				curW = w;
			if (curH < h)
				curH = h;

			Bitmap newBmp = Bitmap.createBitmap(curW, curH,
					Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas();
			newCanvas.setBitmap(newBmp);
			if (cachebBitmap != null)
			{
				newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
			}
			cachebBitmap = newBmp;
			cacheCanvas = newCanvas;
		}

		/**
		 * Returning true for every event keeps the gesture's move and up events coming to this
		 * view.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				cur_x = x;
				cur_y = y;
				path.moveTo(cur_x, cur_y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move appends a quadratic curve with the previous point as control and the
				// new point as end, then advances the previous point.
				path.quadTo(cur_x, cur_y, x, y);
				cur_x = x;
				cur_y = y;
				break;
			case MotionEvent.ACTION_UP:
				// On lift the stroke is committed to the cache bitmap, which is what gets encoded
				// and uploaded, and the path is emptied for the next stroke.
				cacheCanvas.drawPath(path, paint);
				path.reset();
				break;
			}
			invalidate();
			return true;
		}
	}

	/**
	 * Created as a field initializer while the activity is built on the main thread, so every
	 * message, including those posted from worker threads, is handled there. Message numbers: 1
	 * checks and confirms, 2 uploads, 3 and 8 return success, 4 returns failure, 5 looks up the
	 * stored signature, 6 shows it, 7 shows the pad.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

			case 1:// 提交至服务器

				// 保存bitmap手写
				imageBitmap = mView.getCachebBitmap();
				// 需要上传的手写签名数据
				InputStream is = Common.Bitmap2IS(imageBitmap);
				final byte[] bytes = Common.toByteArray(is);

				try
				{
					is.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					// Equal encodings mean nothing was drawn since the last baseline, so the user
					// is only prompted and nothing is sent.
					if (Base64Code.Encode(bytes).equals(handsign))
					{
						try
						{
							new AlertDialog.Builder(
									HandSignActivity.this)
									.setTitle("提示")
									.setCancelable(false)
									.setMessage("请录入手写签名")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
												}
											}).show();
						} catch (Exception e)
						{
						}
					} else
					{

						new AlertDialog.Builder(HandSignActivity.this)
								.setTitle("提示").setCancelable(false)
								.setMessage("确认录入此手写签名？")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{

											}
										})
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												// The dialog stays up through the upload; the reply
												// and failure paths of message 2 dismiss it.
												progressDialog = ProgressDialog
														.show(HandSignActivity.this,
																"请稍等...",
																"正在上传手写签名...",
																true);

												JSONObject obj = null;
												JSONObject messageHeader = null;
												JSONObject messageContent = null;

												obj = new JSONObject();
												messageHeader = new JSONObject();
												messageContent = new JSONObject();

												// From here handsign holds the drawing rather than
												// the blank baseline. The body carries buss_id 107
												// in message_header and idCard plus handSign in
												// message_content.
												try
												{
													// 签名
													handsign = Base64Code.Encode(bytes);
													// 头部
													messageHeader.put(
															"buss_id",
															"107");

													messageContent
															.put("idCard",
																	idCard);
													messageContent
															.put("handSign",
																	handsign);

													obj.put("message_header",
															messageHeader);
													obj.put("message_content",
															messageContent);
													// Stored in the field because message 2 reads it
													// from its own thread.
													reqJson = obj.toString();
													handler.sendEmptyMessage(2);

												} catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										}).show();
					}
				} catch (Exception e)
				{

					e.printStackTrace();
				}

				break;

			case 2:
				new Thread()
				{
					public void run()
					{
						try
						{

							// Posts to handSign.action under the BasePath.mobileFuWu base, with
							// 60-second connect and read timeouts.
							String url = BasePath.mobileFuWu
									+ "/mobileFuwu/cert/handSign.action";
							HttpPost httpPost = new HttpPost();
							httpPost.addHeader("Content-Type", "text/json");
							httpPost.addHeader("charset", "UTF-8");
							httpPost.addHeader("Cache-Control", "no-cache");
							httpPost.addHeader(
									"user-agent",
									"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

							// 超时时间设置
							HttpParams params = httpPost.getParams();
							int timeout = 60000; // 60s
							HttpConnectionParams.setConnectionTimeout(params,
									timeout); // 连接超时
							HttpConnectionParams.setSoTimeout(params, timeout); // 读取超时
							httpPost.setParams(params);

							URI u = new URI(url);
							httpPost.setURI(u);

							StringEntity e;
							e = new StringEntity(reqJson, "UTF-8");
							httpPost.setEntity(e);

							httpResponse = null;
							HttpClient client = new DefaultHttpClient();
							httpResponse = client.execute(httpPost);

							String resJson = EntityUtils
									.toString(httpResponse.getEntity(), "UTF-8");
							client.getConnectionManager().shutdown();
							Log.i("resJson", ">>>>resJson:" + resJson);

							// 转化为JSON对象
							JSONTokener jsonTokener = new JSONTokener(resJson);
							JSONObject obj = (JSONObject) jsonTokener
									.nextValue();
							JSONObject jsonObject = obj
									.getJSONObject("message_header");
							String buss_id = jsonObject.getString("buss_id");

							// The reply is acted on only when its header echoes buss_id 107.
							// errorCode 0 leads back to message 5, which fetches and shows the
							// stored image for confirmation.
							if ("107".equals(buss_id)) // 如果是 交易ID = "107"
							{
								String errorCode = jsonObject
										.getString("errorCode");
								if (errorCode.equals("0"))
								{
									progressDialog.dismiss();
									handler.sendEmptyMessage(5);
								} else
								{
									// The local errorCode hides the field, so the field is set
									// explicitly for message 4 to report.
									HandSignActivity.this.errorCode = errorCode;
									HandSignActivity.this.errorInfo = jsonObject
											.getString("errorInfo");
									handler.sendEmptyMessage(4);
								}
							}
						} catch (Exception e)
						{
							// Any exception, such as a timeout or an unparsable reply, dismisses
							// the dialog and falls back to the lookup instead of ending the
							// activity.
							Log.e("AuthorizeLogin",
									"Exception:" + e.getMessage());
							progressDialog.dismiss();
							handler.sendEmptyMessage(5);
						}
					}
				}.start();
				break;

			case 3:
				// Success result: code 0 with handsign as cachetImg, after which the activity
				// closes.
				progressDialog.dismiss();
				showToast("手写签名采集成功");
				// 反馈结果
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("code", "0");
				bundle.putString("info", "手写签名采集成功");
				bundle.putString("cachetImg", handsign);
				intent.putExtra("ResultBundle", bundle);
				HandSignActivity.this.setResult(1001, intent);
				finish();
				break;

			case 4:
				// Failure and cancel result: code is errorCode and info is errorInfo, with no
				// cachetImg; the activity then closes.
				progressDialog.dismiss();
				showToast(errorInfo);
				// 反馈结果
				Intent intent1 = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putString("code", errorCode);
				bundle1.putString("info", errorInfo);
				intent1.putExtra("ResultBundle", bundle1);
				HandSignActivity.this.setResult(1001, intent1);
				finish();
				break;

			case 5:

				// Shown on the main thread before the lookup thread starts; a reply echoing
				// buss_id 112, or the failure path through message 4, dismisses it.
				progressDialog = ProgressDialog.show(HandSignActivity.this,
						"请稍等...", "正在查询数据...", true);

				new Thread()
				{
					public void run()
					{
						try
						{

							String url = BasePath.mobileFuWu
									+ "/mobileFuwu/licence/getCachetImg.action";
							JSONObject obj = null;
							JSONObject messageHeader = null;
							JSONObject messageContent = null;

							obj = new JSONObject();
							messageHeader = new JSONObject();
							messageContent = new JSONObject();

							// 头部
							messageHeader.put("buss_id", "112");
							// 身份证
							messageContent.put("idCard", idCard);
							// The request body is buss_id 112 in the header, with idCard and type
							// 1 in message_content.
							messageContent.put("type", "1");
							obj.put("message_header", messageHeader);
							obj.put("message_content", messageContent);

							// A local variable, so the upload's reqJson field is left untouched.
							String reqJson = obj.toString();

							System.out.println("reqJson====>>>" + reqJson);

							HttpPost httpPost = new HttpPost();
							httpPost.addHeader("Content-Type", "text/json");
							httpPost.addHeader("charset", "UTF-8");
							httpPost.addHeader("Cache-Control", "no-cache");
							httpPost.addHeader(
									"user-agent",
									"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

							// 超时时间设置
							HttpParams params = httpPost.getParams();
							int timeout = 60000; // 60s
							HttpConnectionParams.setConnectionTimeout(params,
									timeout); // 连接超时
							HttpConnectionParams.setSoTimeout(params, timeout); // 读取超时
							httpPost.setParams(params);

							URI u = new URI(url);
							httpPost.setURI(u);

							StringEntity e;
							e = new StringEntity(reqJson, "UTF-8");
							httpPost.setEntity(e);
							httpResponse = null;
							HttpClient client = new DefaultHttpClient();
							httpResponse = client.execute(httpPost);

							String resJson = EntityUtils
									.toString(httpResponse.getEntity(), "UTF-8");
							client.getConnectionManager().shutdown();
							Log.i("resJson", ">>>>resJson:" + resJson);

							// 转化为JSON对象
							JSONTokener jsonTokener = new JSONTokener(resJson);
							obj = (JSONObject) jsonTokener.nextValue();
							JSONObject jsonObject = obj
									.getJSONObject("message_header");
							JSONObject jsonObject1 = obj
									.getJSONObject("message_content");
							String buss_id = jsonObject.getString("buss_id");

							if ("112".equals(buss_id))
							{
								progressDialog.dismiss();
								String errorCode = jsonObject
										.getString("errorCode");
								// Code 0 means a stored image exists: its Base64 cachetImg becomes
								// handsign and the decoded bitmap is shown by message 6. Any other
								// code opens the pad through message 7.
								if (errorCode.equals("0"))
								{
									handsign = jsonObject1
											.getString("cachetImg");
									byte[] bytes = Base64Code
											.Decoder(handsign);
									imageBitmap = Common.Bytes2Bimap(bytes);
									handler.sendEmptyMessage(6);
								} else
								{
									handler.sendEmptyMessage(7);
								}
							}
						} catch (Exception e)
						{
							// 手写签名获取失败
							errorCode = "10010";
							// A lookup exception ends the activity through message 4 with code
							// 10010 and the exception text appended to info.
							errorInfo = "个人手写签名获取失败：" + e.getMessage();
							handler.sendEmptyMessage(4);
						}

					};
				}.start();
				break;

			case 6:// 展示结果

				// Swaps the pad area for the returned image; re-sign leads to message 7 and
				// confirm leads to message 8.
				ll_title.setVisibility(LinearLayout.GONE);
				tablet_view.setVisibility(FrameLayout.GONE);
				ll_button.setVisibility(LinearLayout.GONE);
				handsign_image.setVisibility(ImageView.VISIBLE);
				reminder.setVisibility(LinearLayout.VISIBLE);
				ll_again.setVisibility(LinearLayout.VISIBLE);
				handsign_image.setImageBitmap(imageBitmap);
				again.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						handler.sendEmptyMessage(7);
					}
				});
				confirm.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						handler.sendEmptyMessage(8);
					}
				});
				break;

			case 7:
				ll_title.setVisibility(LinearLayout.VISIBLE);
				tablet_view.setVisibility(FrameLayout.VISIBLE);
				ll_button.setVisibility(LinearLayout.VISIBLE);
				handsign_image.setVisibility(ImageView.GONE);
				reminder.setVisibility(LinearLayout.GONE);
				ll_again.setVisibility(LinearLayout.GONE);
				// Building the pad here also stores a fresh blank baseline in handsign, replacing
				// any server image held there.
				initView();
				break;

			case 8:
				// Returns code 0 with handsign, which on this path holds the Base64 image from the
				// last successful lookup reply.
				showToast("手写签名采集成功");
				// 反馈结果
				Intent intent2 = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putString("code", "0");
				bundle2.putString("info", "手写签名采集成功");
				bundle2.putString("cachetImg", handsign);
				intent2.putExtra("ResultBundle", bundle2);
				HandSignActivity.this.setResult(1001, intent2);
				finish();
				break;
			}
		}
	};

	/**
	 * The system back key follows the same cancel path as the title bar's left button.
	 */
	@Override
	public void onBackPressed()
	{
		onLeftClick();
	}
}
