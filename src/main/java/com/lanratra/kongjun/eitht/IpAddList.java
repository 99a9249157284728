/*
 * Static helpers behind the game's launch flow: they fetch the device's public IP from a web page,
 * compare IPs against ranges or a fixed list of three-part prefixes, and show the offer-wall and
 * balance dialogs. The RunGame variants check a flag saved in the "person2" preferences. If it is
 * not set, they charge the balance once, save the flag and then unpack the bundled roms archive on
 * a worker thread. copyFilesFxh then reports through the caller's Handler, closes the shared
 * loadingDialog and starts MAME4all. loadingDialog must be assigned before the worker thread
 * starts, because the worker dismisses whatever it holds.
 */
package com.lanratra.kongjun.eitht;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.seleuco.mame4all.MAME4all;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IpAddList {
	/**
	 * Chunk size for both the zip read buffer and the BufferedOutputStream in copyFilesFxh (48
	 * KiB).
	 */
	public static final int BUFFER_SIZE = 49152;

	// 服务器的IP地址
	public static final String ip_hiapk = "220.250.21.82"; // 优亿
	public static final String ip_dianjin = "218.5.2.219"; // 漫点
	public static final String ip_fxh = "203.0.113.67";
	/**
	 * Comma-separated three-octet prefixes; isIpL matches against these exactly, so its input must
	 * also be a three-octet prefix such as GetNetIp_three returns.
	 */
	public static final String ip_limit = "220.250.21,218.5.2,121.207.250,218.66.59,121.207.242,123.160.134,61.158.152";

	public static final String ip_str = "http://iframe.ip138.com/ic.asp";

	/**
	 * Used as Message.what for both the success and the failure message sent by copyFilesFxh.
	 */
	private static final int LOADING_STYLE_01 = 1;
	private static final int LOADING_STYLE_02 = 2;
	/**
	 * Shared by all RunGame variants and copyFilesFxh: set on the caller's thread, then dismissed
	 * from the worker through the Handler, so only one loading dialog is tracked at a time.
	 */
	private static ProgressDialog loadingDialog = null;

	// 获取IP
	public static String GetNetIp_fxh(String url) {
		// Downloads the page as UTF-8 text and returns whatever lies between the first '[' and the
		// next ']'; a body "x [a.b.c.d] y" yields "a.b.c.d". It returns null on a non-200
		// response, a missing bracket or an IO/URL error.
		URL infoUrl = null;
		InputStream inStream = null;
		HttpURLConnection httpConnection = null;
		try {
			infoUrl = new URL(url);
			httpConnection = (HttpURLConnection) infoUrl.openConnection();
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				inStream.close();

				int start = strber.indexOf("[");
				// The search starts after '[' so a ']' that comes earlier in the text is not
				// paired with it.
				int end = strber.indexOf("]", start + 1);
				if (start < 0 || end < 0)
					return null;

				return strber.substring(start + 1, end);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return null;
	}

	// 根据ip来取出一个范围
	public static String GetNetIp_three(String url) {
		// Same download and bracket extraction as GetNetIp_fxh, but it keeps only the first three
		// dot-separated parts: "a.b.c.d" becomes "a.b.c", the form that isIpL compares against
		// ip_limit.
		URL infoUrl = null;
		InputStream inStream = null;
		HttpURLConnection httpConnection = null;
		try {
			infoUrl = new URL(url);
			URLConnection connection = infoUrl.openConnection();
			httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				inStream.close();

				int start = strber.indexOf("[");
				int end = strber.indexOf("]", start + 1);

				line = strber.substring(start + 1, end);

				System.out.println(line);
				// The dot must be escaped because split takes a regex; an unescaped "." would
				// match every character.
				String[] spStr = line.split("\\.");
				String string = new StringBuilder(String.valueOf(spStr[0]))
						.append(".").append(spStr[1]).append(".")
						.append(spStr[2]).toString();

				System.out.println(string);

				return string;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 判断ip是否在ipSection表示的IP区间内
	public static boolean ipIsValid(String ipSection, String ip) {
		// ipSection must look like "start-end", where both ends are full dotted quads with octets
		// 0–255. A malformed section or IP returns false rather than throwing; only null arguments
		// throw.
		if (ipSection == null)
			throw new NullPointerException("IP段不能为空！");
		if (ip == null)
			throw new NullPointerException("IP不能为空！");
		ipSection = ipSection.trim();
		ip = ip.trim();
		final String REGX_IP = "((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]\\d|\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]\\d|\\d)";
		final String REGX_IPB = REGX_IP + "\\-" + REGX_IP;
		if (!ipSection.matches(REGX_IPB) || !ip.matches(REGX_IP))
			return false;
		int idx = ipSection.indexOf('-');
		String[] sips = ipSection.substring(0, idx).split("\\.");
		String[] sipe = ipSection.substring(idx + 1).split("\\.");
		String[] sipt = ip.split("\\.");
		// Each address is packed into a long, shifting in one octet at a time: octets 1,2,3,4 give
		// ((1<<8|2)<<8|3)<<8|4 = 16909060. A long keeps addresses with a first octet of 128 or
		// more positive, which an int would not.
		long ips = 0L, ipe = 0L, ipt = 0L;
		for (int i = 0; i < 4; ++i) {
			ips = ips << 8 | Integer.parseInt(sips[i]);
			ipe = ipe << 8 | Integer.parseInt(sipe[i]);
			ipt = ipt << 8 | Integer.parseInt(sipt[i]);
		}
		// The ends are swapped when given in descending order, so "x.y.z.9-x.y.z.1" covers the
		// same range as "x.y.z.1-x.y.z.9"; both bounds are inclusive.
		if (ips > ipe) {
			long t = ips;
			ips = ipe;
			ipe = t;
		}
		return ips <= ipt && ipt <= ipe;
	}

	// 参数为一个IP
	public static boolean isIpL(String ipstr) {

		// Matching is exact string equality, so ipstr must be a bare three-octet prefix; a full
		// four-octet IP never matches. A null ipstr throws on the first comparison.
		boolean returna = false;
		// 判断是否在限制的IP内
		String[] sipt = ip_limit.split("\\,");
		for (int i = 0; i < sipt.length; i++) {
			System.out.println(sipt[i]);
			if (ipstr.equals(sipt[i])) {
				return true;
			}
		}
		return returna;
	}

	// 弹出我才菜对话框
	public static void Show_wcaidan(String G_name, final Context context) {
		// The positive button opens the DianJin offer wall and leaves the dialog's owner running.
		// The negative button casts context to Activity and finishes it, so context must be an
		// Activity.
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(context);
		alertbBuilder
				.setTitle("提示")
				.setMessage("要离开游戏" + G_name + "吗？")
				.setPositiveButton("更多精品",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								DianJinPlatform.showOfferWall(context,
										DianJinPlatform.Oriention.SENSOR);

							}
						})
				.setNegativeButton("确定离开",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((Activity) context).finish();

							}
						}).create();
		alertbBuilder.show();
	}

	// 弹出我才菜对话框
	public static void Show_DianCD(String G_name, final Context context) {
		// Same dialog and button behaviour as Show_wcaidan.
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(context);
		alertbBuilder
				.setTitle("提示")
				.setMessage("要离开游戏" + G_name + "吗？")
				.setPositiveButton("更多精品",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DianJinPlatform.showOfferWall(context,
										DianJinPlatform.Oriention.SENSOR);
							}
						})
				.setNegativeButton("确定离开",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((Activity) context).finish();

							}
						}).create();
		alertbBuilder.show();
	}

	// 弹出去赚积分对话框
	@SuppressWarnings("deprecation")
	public static void Show_GetJifen(final String G_name, Float jifenT,
									 final Context context) {
		// Both buttons open the offer wall; there is no button that just closes the dialog. jifenT
		// is concatenated into the text, so a null balance prints as "null".
		new AlertDialog.Builder(context)
				.setTitle("您的游戏币不够！")
				.setIcon(R.drawable.icon)
				.setMessage(
						"请先激活，" + "永久激活" + G_name
								+ "仅需要80游戏币，您当前游戏币为：" + jifenT
								+ "，您可通过下载安装精品应用免费获取游戏币，为确保成功获取游戏币，请安装后启动"
								+ "立即启动一次所安装的程序！").setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
						DianJinPlatform.showOfferWall(context, DianJinPlatform.Oriention.SENSOR);

					}
				}).setNeutralButton("免费获取游戏币",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {

						DianJinPlatform.showOfferWall(context, DianJinPlatform.Oriention.SENSOR);
					}
				}).show();
	}

	// 弹出试玩结束对话框
	@SuppressWarnings("deprecation")
	public static void Show_shiwan(final String G_name, Float jifenT,
			final Context context) {
		// Shown by RunGame when the balance is below 100, though its text quotes 80; both buttons
		// lead to the offer wall.
		new AlertDialog.Builder(context)
				.setTitle("您的试玩已经结束！")
				.setIcon(R.drawable.icon)
				.setMessage(
						"您的试玩已经结束，请先免费激活游戏，永久免费激活"
								+ G_name + "仅需要80游戏币，您当前游戏币为："
								+ jifenT + "，您可通过下载安装精品应用免费获取游戏币！")
				.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								DianJinPlatform.showOfferWall(context,
										DianJinPlatform.Oriention.SENSOR);

							}
						})
				.setNeutralButton("免费获取游戏币",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								DianJinPlatform.showOfferWall(context,
										DianJinPlatform.Oriention.SENSOR);
							}
						}).show();
	}

	// 弹出我无限对话框
	@SuppressWarnings("deprecation")
	public static void Show_wuxian(final String G_name, Float jifenT,
			final Context context) {
		// Shown by RunGame_wuxian when the balance is below 80, though its text quotes 100; both
		// buttons lead to the offer wall.
		new AlertDialog.Builder(context)
				.setTitle("这里可以无限币无限命开始游戏！")
				.setIcon(R.drawable.icon)
				.setMessage(
						"这里可以无限币，无限命，全武器开始游戏，请先获取游戏币，仅需要100游戏币，您当前游戏币为："
								+ jifenT + "，您可通过下载安装精品应用免费获取游戏币！")
				.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								DianJinPlatform.showOfferWall(context,
										DianJinPlatform.Oriention.SENSOR);

							}
						})
				.setNeutralButton("免费获取游戏币",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								DianJinPlatform.showOfferWall(context,
										DianJinPlatform.Oriention.SENSOR);
							}
						}).show();
	}

	// 将得到的int类型的IP转换为String类型
	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * Charges at most once per install. If "moonaa2" already holds "moonaa1sucess2", it loads
	 * straight away. Otherwise a balance of at least 100 is consumed, the flag is saved and
	 * loading starts. A lower balance shows Show_shiwan and nothing is loaded. jifenT must be
	 * non-null, because the comparison unboxes it.
	 */
	public static void RunGame(String is_move, Float jifenT,
			final Context context, final Handler mHandler) {
		// 读取存储节点
		SharedPreferences person2 = context.getSharedPreferences("person2",
				Context.MODE_PRIVATE);
		String GO_moonaa2 = person2.getString("moonaa2", "");
		// 查看是否使用过积分
		if (GO_moonaa2.equals("moonaa1sucess2")) {

			loadingDialog = PrintAlertUtil
					.showDialog(
							(Activity) context,
							"提示:"
									+ "\n加载完游戏后，按投币键模拟投币,然后开始游戏"
									+ "\n\n第一次运行,创建游戏中" + "\n\n请稍等...");

			// 加载游戏
			Thread thread01 = new Thread(new Runnable() {
				@Override
				public void run() {
					copyFilesFxh(context, mHandler);

				}
			});
			thread01.start();

		} else {
			// 首先判断余额,是否达到100
			if (jifenT >= 100) {
				// The consume result is ignored; the flag below is written and loading starts
				// whatever the platform answers.
				DianJinPlatform.consume(context, 100, new WebServiceListener<Integer>() {
					@Override
					public void onResponse(int requestId, Integer message) {
					}
				});
				// 存储是否第一次的结果
				SharedPreferences person2Run = context.getSharedPreferences(
						"person2", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit2Run = person2Run.edit();
				edit2Run.putString("moonaa2", "moonaa1sucess2");
				// commit writes synchronously, so the flag is on disk before the worker thread
				// starts.
				edit2Run.commit();
				loadingDialog = PrintAlertUtil
						.showDialog(
								(Activity) context,
								"提示:"
										+ "\n加载完游戏后，按投币键模拟投币,然后开始游戏"
										+ "\n\n第一次运行,创建游戏中" + "\n\n请稍等...");
				// 加载游戏
				Thread thread01 = new Thread(new Runnable() {
					@Override
					public void run() {
						copyFilesFxh(context, mHandler);

					}
				});
				thread01.start();
			} else {
				Show_shiwan(context.getResources().getString(R.string.app_name),
						jifenT, context);
			}

		}

	}

	/**
	 * Same flow as RunGame with a threshold and charge of 80, and Show_GetJifen when the balance
	 * is short. It shares the same "moonaa2" flag, so paying through any variant unlocks all of
	 * them.
	 */
	public static void RunGame_jifen(String is_move, Float jifenT,
			final Context context, final Handler mHandler) {
		// 读取存储节点
		SharedPreferences person2 = context.getSharedPreferences("person2",
				Context.MODE_PRIVATE);
		String GO_moonaa2 = person2.getString("moonaa2", "");
		// 查看是否使用过积分
		if (GO_moonaa2.equals("moonaa1sucess2")) {

			loadingDialog = PrintAlertUtil
					.showDialog(
							(Activity) context,
							"提示:"
									+ "\n加载完游戏后，按投币键模拟投币,然后开始游戏"
									+ "\n\n第一次运行,创建游戏中" + "\n\n请稍等...");

			// 加载游戏
			Thread thread01 = new Thread(new Runnable() {
				@Override
				public void run() {
					copyFilesFxh(context, mHandler);

				}
			});
			thread01.start();

		} else {
			// 首先判断余额,是否达到80
			if (jifenT >= 80) {
				DianJinPlatform.consume(context, 80, new WebServiceListener<Integer>() {
					@Override
					public void onResponse(int requestId, Integer message) {
					}
				});
				// 存储是否第一次的结果
				SharedPreferences person2Run = context.getSharedPreferences(
						"person2", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit2Run = person2Run.edit();
				edit2Run.putString("moonaa2", "moonaa1sucess2");
				edit2Run.commit();
				loadingDialog = PrintAlertUtil
						.showDialog(
								(Activity) context,
								"提示:"
										+ "\n加载完游戏后，按投币键模拟投币,然后开始游戏"
										+ "\n\n第一次运行,创建游戏中" + "\n\n请稍等...");
				// 加载游戏
				Thread thread01 = new Thread(new Runnable() {
					@Override
					public void run() {
						copyFilesFxh(context, mHandler);

					}
				});
				thread01.start();
			} else {
				Show_GetJifen(context.getResources()
						.getString(R.string.app_name), jifenT, context);
			}

		}

	}

	/**
	 * Same flow as RunGame_jifen (charge 80, same flag), but a short balance shows Show_wuxian.
	 */
	public static void RunGame_wuxian(String is_move, Float jifenT,
			final Context context, final Handler mHandler) {
		// 读取存储节点
		SharedPreferences person2 = context.getSharedPreferences("person2",
				Context.MODE_PRIVATE);
		String GO_moonaa2 = person2.getString("moonaa2", "");
		// 查看是否使用过积分
		if (GO_moonaa2.equals("moonaa1sucess2")) {

			loadingDialog = PrintAlertUtil
					.showDialog(
							(Activity) context,
							"提示:"
									+ "\n加载完游戏后，按投币键模拟投币,然后开始游戏"
									+ "\n\n第一次运行,创建游戏中" + "\n\n请稍等...");

			// 加载游戏
			Thread thread01 = new Thread(new Runnable() {
				@Override
				public void run() {
					copyFilesFxh(context, mHandler);

				}
			});
			thread01.start();

		} else {
			// 首先判断余额,是否达到80
			if (jifenT >= 80) {
				DianJinPlatform.consume(context, 80, new WebServiceListener<Integer>() {
					@Override
					public void onResponse(int requestId, Integer message) {
					}
				});
				// 存储是否第一次的结果
				SharedPreferences person2Run = context.getSharedPreferences(
						"person2", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit2Run = person2Run.edit();
				edit2Run.putString("moonaa2", "moonaa1sucess2");
				edit2Run.commit();
				loadingDialog = PrintAlertUtil
						.showDialog(
								(Activity) context,
								"提示:"
										+ "\n加载完游戏后，按投币键模拟投币,然后开始游戏"
										+ "\n\n第一次运行,创建游戏中" + "\n\n请稍等...");
				// 加载游戏
				Thread thread01 = new Thread(new Runnable() {
					@Override
					public void run() {
						copyFilesFxh(context, mHandler);

					}
				});
				thread01.start();
			} else {
				Show_wuxian(context.getResources().getString(R.string.app_name),
						jifenT, context);
			}

		}

	}

	/**
	 * 将raw中的roms压缩包解压到外部存储的包名目录下，然后启动游戏。
	 */
	public static void copyFilesFxh(Context context, Handler mHandler) {

		try {

			// Runs on the worker thread started by a RunGame variant. Files go under <external
			// storage>/<package name>/. A file entry is written only if its parent folder already
			// exists, which depends on the archive listing its directory entries first.
			BufferedOutputStream dest = null;
			String destination = Environment.getExternalStorageDirectory()
					.getPath() + "/" + context.getPackageName() + "/";
			// 获得raw中打包文件的InputStream
			InputStream fis = context.getResources().openRawResource(
					R.raw.roms); // 此处的roms为压缩包

			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(fis));
			Log.e("zzz", "BufferedInputStream");

			try {
				ZipEntry entry;
				byte data[] = new byte[BUFFER_SIZE];

				// Directory entries only create folders; file entries are streamed in BUFFER_SIZE
				// chunks until read returns -1 at the end of that entry.
				while ((entry = zis.getNextEntry()) != null) {

					if (!entry.isDirectory()) { // 遇到文件
						String destFN = destination + File.separator

						+ entry.getName();
						Log.e("zzz", "destination-------" + destination);
						Log.e("zzz", "destFN--------" + destFN);

						FileOutputStream fos = new FileOutputStream(destFN);

						dest = new BufferedOutputStream(fos, BUFFER_SIZE);
						try {
							int count;
							while ((count = zis.read(data, 0, BUFFER_SIZE)) != -1) {
								dest.write(data, 0, count);
							}
							dest.flush();
						} finally {
							// Closing in finally releases each output file even if a write fails;
							// the exception still reaches the outer catch.
							dest.close();
						}
					} else {
						// 文件夹
						Log.e("zzz", "entry.getName------" + destination
								+ File.separator + entry.getName());

						File f = new File(destination + File.separator
								+ entry.getName());
						f.mkdirs();

					}

				}
			} finally {
				zis.close();
			}
			// Success path: it sends the message, has the Handler's thread dismiss the dialog, and
			// then starts MAME4all from this worker thread. The brief sleep only delays the
			// message.
			Message message = new Message();
			message.what = LOADING_STYLE_01;
			message.obj = "游戏加载完毕,请点击左上角投币按钮后开始游戏";
			Thread.sleep(100);
			mHandler.sendMessage(message);
			mHandler.post(() -> PrintAlertUtil.dismissDialog(loadingDialog));

			// Started from the given context and from a background thread; the game launches only
			// after every entry has been extracted.
			Intent gameIntent = new Intent(context, MAME4all.class);
			context.startActivity(gameIntent);

		} catch (Exception e) {

			e.printStackTrace();
			// Any failure, including a missing raw resource or storage error, sends "游戏加载失败" with
			// the same what code and closes the dialog without starting the game.
			Message message = new Message();
			message.what = LOADING_STYLE_01;
			message.obj = "游戏加载失败";
			mHandler.sendMessage(message);
			mHandler.post(() -> PrintAlertUtil.dismissDialog(loadingDialog));

		}

	}

}
