/*
 * Builds the app's API calls and reports their results on the shared EventBus rather than
 * returning them. Most endpoints go through getRequest, which returns a Volley StringRequest for
 * the caller to enqueue. That request takes its form or query fields from the request object and
 * its headers from getHttpHeaders, then parses the reply with Gson and wraps it by reflection in a
 * success or error event tagged with the caller's sender string. Uploads and a few form posts
 * instead run at once through OkHttpUtils with multipart or indexed fields and post their own
 * progress, success and error events. Headers, cookies and URLs read static state: AuthTicket
 * tokens, PushTicket, DeviceInfo.Instance, the last LbsInfo and Config paths.
 */
package com.galratro.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dorrevio.framework.commonlib.util.FileUtils;
import com.dorrevio.framework.commonlib.util.ImageUtils;
import com.dorrevio.framework.commonlib.util.QueryStringBuilder;
import com.galratro.android.EventBus;
import com.galratro.android.api.GetQaComments.GetQaCommentsErrorEvent;
import com.galratro.android.api.GetQaComments.GetQaCommentsSuccessEvent;
import com.galratro.android.api.anwser.AnwserErrorEvent;
import com.galratro.android.api.anwser.AnwserProgressEvent;
import com.galratro.android.api.anwser.AnwserSuccessEvent;
import com.galratro.android.api.attention.AttentionErrorEvent;
import com.galratro.android.api.attention.AttentionSuccessEvent;
import com.galratro.android.api.bindTelSms.BindTelSmsErrorEvent;
import com.galratro.android.api.bindTelSms.BindTelSmsSuccessEvent;
import com.galratro.android.api.bindtel.BindTelErrorEvent;
import com.galratro.android.api.bindtel.BindTelSuccessEvent;
import com.galratro.android.api.cancelQuestion.CancelQuestionErrorEvent;
import com.galratro.android.api.cancelQuestion.CancelQuestionSuccessEvent;
import com.galratro.android.api.common.BaseRequest;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.DeviceInfo;
import com.galratro.android.api.common.ResponseErrorEvent;
import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.confirmReceipt.ConfirmReceiptErrorEvent;
import com.galratro.android.api.confirmReceipt.ConfirmReceiptSuccessEvent;
import com.galratro.android.api.crashReport.CrashReportErrorEvent;
import com.galratro.android.api.crashReport.CrashReportSuccessEvent;
import com.galratro.android.api.deleteAnwser.DeleteAnwserErrorEvent;
import com.galratro.android.api.deleteAnwser.DeleteAnwserSuccessEvent;
import com.galratro.android.api.exchange.ExchangeErrorEvent;
import com.galratro.android.api.exchange.ExchangeSuccessEvent;
import com.galratro.android.api.feedback.FeedbackErrorEvent;
import com.galratro.android.api.feedback.FeedbackSuccessEvent;
import com.galratro.android.api.findPwdSms.FindPwdSmsErrorEvent;
import com.galratro.android.api.findPwdSms.FindPwdSmsSuccessEvent;
import com.galratro.android.api.getComments.GetCommentsErrorEvent;
import com.galratro.android.api.getComments.GetCommentsSuccessEvent;
import com.galratro.android.api.getContacts.GetContactsErrorEvent;
import com.galratro.android.api.getContacts.GetContactsSuccessEvent;
import com.galratro.android.api.getDrumstickNote.GetDrumstickNoteErrorEvent;
import com.galratro.android.api.getDrumstickNote.GetDrumstickNoteSuccessEvent;
import com.galratro.android.api.getDrumstickPlayers.GetDrumstickPlayersErrorEvent;
import com.galratro.android.api.getDrumstickPlayers.GetDrumstickPlayersSuccessEvent;
import com.galratro.android.api.getExchangeHistory.GetExchangeHistoryErrorEvent;
import com.galratro.android.api.getExchangeHistory.GetExchangeHistorySuccessEvent;
import com.galratro.android.api.getFaceAd.GetFaceAdErrorEvent;
import com.galratro.android.api.getFaceAd.GetFaceAdSuccessEvent;
import com.galratro.android.api.getGames.GetGamesErrorEvent;
import com.galratro.android.api.getGames.GetGamesSuccessEvent;
import com.galratro.android.api.getGxsArticle.GetGxsArticleErrorEvent;
import com.galratro.android.api.getGxsArticle.GetGxsArticleSuccessEvent;
import com.galratro.android.api.getGxsArticleList.GetGxsArticleListErrorEvent;
import com.galratro.android.api.getGxsArticleList.GetGxsArticleListSuccessEvent;
import com.galratro.android.api.getGxsComments.GetGxsCommentsErrorEvent;
import com.galratro.android.api.getGxsComments.GetGxsCommentsSuccessEvent;
import com.galratro.android.api.getIndexInfo.GetIndexInfoErrorEvent;
import com.galratro.android.api.getIndexInfo.GetIndexInfoSuccessEvent;
import com.galratro.android.api.getLastVersion.GetLastVersionErrorEvent;
import com.galratro.android.api.getLastVersion.GetLastVersionSuccessEvent;
import com.galratro.android.api.getLgbs.GetLgbsErrorEvent;
import com.galratro.android.api.getLgbs.GetLgbsSuccessEvent;
import com.galratro.android.api.getMsgCount.GetMsgCountErrorEvent;
import com.galratro.android.api.getMsgCount.GetMsgCountSuccessEvent;
import com.galratro.android.api.getMyAttentions.GetMyAttentionsErrorEvent;
import com.galratro.android.api.getMyAttentions.GetMyAttentionsSuccessEvent;
import com.galratro.android.api.getMyDrumsticks.GetMyDrumsticksErrorEvent;
import com.galratro.android.api.getMyDrumsticks.GetMyDrumsticksSuccessEvent;
import com.galratro.android.api.getMyFans.GetMyFansErrorEvent;
import com.galratro.android.api.getMyFans.GetMyFansSuccessEvent;
import com.galratro.android.api.getMyGoldValue.GetMyGoldValueErrorEvent;
import com.galratro.android.api.getMyGoldValue.GetMyGoldValueSuccessEvent;
import com.galratro.android.api.getMyGolds.GetMyGoldsErrorEvent;
import com.galratro.android.api.getMyGolds.GetMyGoldsSuccessEvent;
import com.galratro.android.api.getMyMsgs.GetMyMsgsErrorEvent;
import com.galratro.android.api.getMyMsgs.GetMyMsgsSuccessEvent;
import com.galratro.android.api.getProductPriceStock.GetProductPriceStockErrorEvent;
import com.galratro.android.api.getProductPriceStock.GetProductPriceStockSuccessEvent;
import com.galratro.android.api.getProducts.GetProductsErrorEvent;
import com.galratro.android.api.getProducts.GetProductsSuccessEvent;
import com.galratro.android.api.getQaTargets.GetQaTargetsErrorEvent;
import com.galratro.android.api.getQaTargets.GetQaTargetsSuccessEvent;
import com.galratro.android.api.getQuestions.GetQuestionsErrorEvent;
import com.galratro.android.api.getQuestions.GetQuestionsSuccessEvent;
import com.galratro.android.api.getSignDays.GetSignDaysErrorEvent;
import com.galratro.android.api.getSignDays.GetSignDaysSuccessEvent;
import com.galratro.android.api.getSignReward.GetSignRewardErrorEvent;
import com.galratro.android.api.getSignReward.GetSignRewardSuccessEvent;
import com.galratro.android.api.getThread.GetThreadErrorEvent;
import com.galratro.android.api.getThread.GetThreadSuccessEvent;
import com.galratro.android.api.getThreads.GetThreadsErrorEvent;
import com.galratro.android.api.getThreads.GetThreadsSuccessEvent;
import com.galratro.android.api.getUserInfo.GetUserinfoErrorEvent;
import com.galratro.android.api.getUserInfo.GetUserinfoSuccessEvent;
import com.galratro.android.api.getUserThreadList.GetUserThreadsErrorEvent;
import com.galratro.android.api.getUserThreadList.GetUserThreadsSuccessEvent;
import com.galratro.android.api.likeComment.LikeCommentErrorEvent;
import com.galratro.android.api.likeComment.LikeCommentSuccessEvent;
import com.galratro.android.api.likeQuestion.LikeQuestionErrorEvent;
import com.galratro.android.api.likeQuestion.LikeQuestionSuccessEvent;
import com.galratro.android.api.likeThread.LikeThreadErrorEvent;
import com.galratro.android.api.likeThread.LikeThreadSuccessEvent;
import com.galratro.android.api.login.LoginErrorEvent;
import com.galratro.android.api.login.LoginSuccessEvent;
import com.galratro.android.api.logout.LogoutErrorEvent;
import com.galratro.android.api.logout.LogoutSuccessEvent;
import com.galratro.android.api.modifyAvatar.ModifyAvatarErrorEvent;
import com.galratro.android.api.modifyAvatar.ModifyAvatarProgressEvent;
import com.galratro.android.api.modifyAvatar.ModifyAvatarSuccessEvent;
import com.galratro.android.api.modifyProfile.ModifyProfileErrorEvent;
import com.galratro.android.api.modifyProfile.ModifyProfileSuccessEvent;
import com.galratro.android.api.modifyPwd.ModifyPwdErrorEvent;
import com.galratro.android.api.modifyPwd.ModifyPwdSuccessEvent;
import com.galratro.android.api.myProfile.MyProfileErrorEvent;
import com.galratro.android.api.myProfile.MyProfileSuccessEvent;
import com.galratro.android.api.newQuestion.NewQuestionErrorEvent;
import com.galratro.android.api.newQuestion.NewQuestionSuccessEvent;
import com.galratro.android.api.notifyPaySuccess.NotifyPaySuccessErrorEvent;
import com.galratro.android.api.notifyPaySuccess.NotifyPaySuccessSuccessEvent;
import com.galratro.android.api.oAuthBind.OAuthBindErrorEvent;
import com.galratro.android.api.oAuthBind.OAuthBindSuccessEvent;
import com.galratro.android.api.oAuthLogin.OAuthLoginErrorEvent;
import com.galratro.android.api.oAuthLogin.OAuthLoginSuccessEvent;
import com.galratro.android.api.oAuthRegister.OAuthRegisterErrorEvent;
import com.galratro.android.api.oAuthRegister.OAuthRegisterSuccessEvent;
import com.galratro.android.api.pubAskComment.PubAskCommentErrorEvent;
import com.galratro.android.api.pubAskComment.PubAskCommentSuccessEvent;
import com.galratro.android.api.pubcomment.PubCommentErrorEvent;
import com.galratro.android.api.pubcomment.PubCommentSuccessEvent;
import com.galratro.android.api.pubthread.PubThreadErrorEvent;
import com.galratro.android.api.pubthread.PubThreadProgressEvent;
import com.galratro.android.api.pubthread.PubThreadSuccessEvent;
import com.galratro.android.api.pubthread.RequestThreadMediaItem;
import com.galratro.android.api.register.RegisterErrorEvent;
import com.galratro.android.api.register.RegisterSuccessEvent;
import com.galratro.android.api.registerSms.RegisterSmsErrorEvent;
import com.galratro.android.api.registerSms.RegisterSmsSuccessEvent;
import com.galratro.android.api.resetPwd.ResetPwdErrorEvent;
import com.galratro.android.api.resetPwd.ResetPwdSuccessEvent;
import com.galratro.android.api.searchAtUsers.SearchAtUsersErrorEvent;
import com.galratro.android.api.searchAtUsers.SearchAtUsersSuccessEvent;
import com.galratro.android.api.sentDrumstick.SentDrumstickErrorEvent;
import com.galratro.android.api.sentDrumstick.SentDrumstickSuccessEvent;
import com.galratro.android.api.sign.SignErrorEvent;
import com.galratro.android.api.sign.SignSuccessEvent;
import com.galratro.android.api.syncToken.SyncTokenErrorEvent;
import com.galratro.android.api.syncToken.SyncTokenSuccessEvent;
import com.galratro.android.api.unattention.UnAttentionErrorEvent;
import com.galratro.android.api.unattention.UnAttentionSuccessEvent;
import com.galratro.android.api.unlikeComment.UnLikeCommentErrorEvent;
import com.galratro.android.api.unlikeComment.UnLikeCommentSuccessEvent;
import com.galratro.android.api.unlikeQuestion.UnLikeQuestionErrorEvent;
import com.galratro.android.api.unlikeQuestion.UnLikeQuestionSuccessEvent;
import com.galratro.android.api.unlikeThread.UnLikeThreadErrorEvent;
import com.galratro.android.api.unlikeThread.UnLikeThreadSuccessEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.LbsInfo;
import com.galratro.android.models.PushTicket;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Every member is static. The state it reads is the shared gson instance plus the static ticket,
 * device and location values, which are read at the moment headers or cookies are built rather
 * than captured once.
 */
public class ApiAdapter {


	/**
	 * Used as the log tag for the final URL that getRequest prints before building each Volley
	 * request.
	 */
	static String TAG = "ApiAdapter";
	/**
	 * Shared by the Volley path only. Dates must arrive as, for example, "2016-03-01 14:05:09".
	 * Fields marked final, transient or static are skipped in both directions, so a response class
	 * that declares a field final never has it filled from JSON. The multipart callbacks build a
	 * plain new Gson() and so do not use these settings.
	 */
	private static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").excludeFieldsWithModifiers(
			Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
			.create();


	/**
	 * Adds the passport token and the inapp flag to a map the caller owns, replacing any values
	 * already under those keys. A null map is ignored rather than raising an error, so the caller
	 * gets no signal that nothing was added.
	 */
	public static void injectOpenHttpHeaders(Map<String,String> headers){
		if(headers!=null){
			headers.put("OMGPASSPORTTICKET", AuthTicket.OpenPassportToken);
			headers.put("inapp","1");
		}
	}

	/**
	 * Returns a fresh map holding the same two entries that injectOpenHttpHeaders adds and
	 * synCookies sets as cookies, so a caller can start from it and add its own headers without
	 * touching shared state.
	 */
	public static HashMap<String,String> getOpenHttpHeaders(){
		HashMap<String,String> headers=new HashMap<String,String>() ;
		headers.put("OMGPASSPORTTICKET", AuthTicket.OpenPassportToken);
		headers.put("inapp","1");
		return headers ;

	}

	/**
	 * Makes a string usable as a header value by keeping only characters 0x20 to 0x7e and writing
	 * every other char as a six-character escape. Null becomes the empty string, so callers never
	 * put null into the header map.
	 */
	private static String checkValue(String value){

		if(value==null){
			return "";
		}
		StringBuilder retValue = new StringBuilder("");
		int length = value.length();
		for (int i = 0; i < length; i++) {
			final char c = value.charAt(i);
			// printable ASCII is kept, everything else is written as a \\u escape
			if (c > 0x1f && c < 0x7f)
			{
				retValue.append(c);
			} else {
				retValue.append("\\u");
				retValue.append(String.format("%04x", (int) c));
			}
		}

		return retValue.toString();
	}

	/**
	 * Rebuilt on every call, so each request carries the current device, push, session and
	 * location values. Pass true to leave out SessionId; of the shown endpoints, only Login,
	 * RegisterSms, FindPwdSms, ResetPwd and Register do so.
	 */
	static HashMap<String, String> getHttpHeaders( boolean notAppendSessionId) {
		HashMap<String, String> headers = new HashMap<String, String>();
		// MobileModel and the location strings pass through checkValue, but SystemVerion is copied
		// as it is once it is non-empty.
		headers.put("MobileModel", checkValue(DeviceInfo.Instance.MobileModel));
		if (!TextUtils.isEmpty(DeviceInfo.Instance.SystemVerion)) {
			headers.put("SystemVerion", DeviceInfo.Instance.SystemVerion);
		}
		// Concatenating with "" turns a null field into the four-letter text "null" rather than
		// dropping the header. The same applies to Token, TokenType and SessionId below, so these
		// keys are present on every request.
		headers.put("AppVersion", "" + DeviceInfo.Instance.AppVersion);
		headers.put("MobileType", "" + DeviceInfo.Instance.MobileType);
		headers.put("Token", "" + PushTicket.Token);
		headers.put("TokenType", "" + PushTicket.PushType);
		// When the flag is false, SessionId is sent even before login, and a null
		// AuthTicket.SessionToken is sent as "null".
		if (!notAppendSessionId) {
			headers.put("SessionId", "" + AuthTicket.SessionToken);
		}
		// Location headers are added only when a last fix exists, and each text field only when it
		// is non-empty.
		LbsInfo lbsinfo = LbsInfo.getLast();
		if (lbsinfo != null) {
			if (!TextUtils.isEmpty(lbsinfo.Address)) {
				headers.put("Address", checkValue(lbsinfo.Address));
			}
			if (!TextUtils.isEmpty(lbsinfo.City)) {
				headers.put("City", checkValue(lbsinfo.City));
			}

			if (!TextUtils.isEmpty(lbsinfo.CoordType)) {
				headers.put("CoordType", checkValue(lbsinfo.CoordType));
			}

			if (!TextUtils.isEmpty(lbsinfo.Country)) {
				headers.put("Country", checkValue(lbsinfo.Country));
			}
			if (!TextUtils.isEmpty(lbsinfo.Dist)) {
				headers.put("Dist", checkValue(lbsinfo.Dist));
			}
			if (!TextUtils.isEmpty(lbsinfo.Prov)) {
				headers.put("Prov", checkValue(lbsinfo.Prov));
			}
			// Lat and Lng are sent whenever a fix exists, even if every text field was empty,
			// using Java's decimal text of the stored values.
			headers.put("Lat", String.valueOf(lbsinfo.Lat));
			headers.put("Lng", String.valueOf(lbsinfo.Lng));
		}


		return headers;
	}

	/**
	 * Builds but does not send the request; the caller must add the returned object to a Volley
	 * queue. TEvtSuccess must have a public constructor taking exactly responseClass, and TEvtErr
	 * one taking VolleyError, because both are found with getConstructor. The sender string is
	 * copied onto whichever event is posted so subscribers can tell their own replies apart.
	 */
	public static <TReq extends BaseRequest, TRsp extends BaseResponse, TEvtSuccess extends ResponseSuccessEvent<?>, TEvtErr extends ResponseErrorEvent> Request<?> getRequest(
			final String sender,
			final int method,
			final TReq request,
			final Class<TRsp> responseClass,
			final Class<TEvtSuccess> successClass,
			final Class<TEvtErr> evtErrClass,
			final boolean notappendsessionid) {
		String furl = request.getFomatedUrl() ;
		if(!furl.contains("http://") && !furl.contains("https://")){

			furl = Config.APIPATH + request.getFomatedUrl(); ;
		}

		// Only GET appends the request fields as a query string, and only when QueryStringBuilder
		// yields something non-empty. POST sends them through getParams instead. Every wrapper in
		// this class passes POST.
		if (method == Request.Method.GET) {


			String qs = QueryStringBuilder.buildQuery(request);
			if (!TextUtils.isEmpty(qs)) {
				furl = furl + "?" + qs;

			}
		}
		Log.d(TAG, furl);

		// The anonymous subclass overrides getParams and getHeaders, so the body and headers are
		// computed when Volley sends the request, not here.
		StringRequest srequest = new StringRequest(method, furl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("ApiHelper", "response:" + response.toString());
						TRsp rsp = null;
						try {
							// Gson may return null for an empty body, in which case the success
							// event is built around a null response.
							rsp = gson.fromJson(response, responseClass);
							// Looked up with the concrete responseClass, so a success event whose
							// constructor takes a supertype such as BaseResponse is not found when
							// a subclass is passed.
							final Constructor<TEvtSuccess> constructor = successClass
									.getConstructor(responseClass);
							TEvtSuccess evt = constructor.newInstance(rsp);
							// The sender must be set before posting, because subscribers may read
							// it as soon as post delivers the event.
							evt.setSender(sender);
							EventBus.bus.post(evt);

						} catch (NoSuchMethodException e) {

							// When a reflective step fails, only the stack trace is printed and no
							// event of either kind is posted for this reply.
							e.printStackTrace();
						} catch (InvocationTargetException e) {

							e.printStackTrace();
						} catch (InstantiationException e) {

							e.printStackTrace();
						} catch (IllegalAccessException e) {

							e.printStackTrace();
						}catch(JsonSyntaxException e){
							// A reply that is not valid JSON for responseClass is turned into the
							// error event, by wrapping the parse exception in a VolleyError. This
							// way subscribers see it the same way they see a network failure.
							e.printStackTrace();
							try {
							final Constructor<TEvtErr> constructor = evtErrClass
									.getConstructor(VolleyError.class);
								TEvtErr evt = constructor.newInstance(new VolleyError(e));
								evt.setSender(sender);
								EventBus.bus.post(evt);

							}catch(Exception ex){
								// If even the error event cannot be built, the failure is only
								// printed and no event reaches subscribers.
								ex.printStackTrace();
							}


						}


					}
				}, new com.android.volley.Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network, HTTP status and timeout failures from Volley arrive here and are
				// reported through the same reflective construction as the parse-error path.
				try {
					final Constructor<TEvtErr> constructor = evtErrClass
							.getConstructor(VolleyError.class);
					TEvtErr evt = constructor.newInstance(error);
					evt.setSender(sender);
					// Logged after the event is built but before it is posted, so the log line
					// appears even if a subscriber throws during post.
					Log.d("VolleyError", "error:" + error.getMessage());
					EventBus.bus.post(evt);
				} catch (NoSuchMethodException e) {

					e.printStackTrace();
				} catch (InvocationTargetException e) {

					e.printStackTrace();
				} catch (InstantiationException e) {

					e.printStackTrace();
				} catch (IllegalAccessException e) {

					e.printStackTrace();
				}
			}

		}) {
			@Override
			protected Map<String, String> getParams() {
				// Returns null for any method other than POST, which leaves Volley with no form
				// body.
				Map<String, String> params = null;

				if (method == Request.Method.POST) {
					try {
						// Builds the form fields from the request object. If that throws, the
						// exception is swallowed and params stays null, so the POST goes out with
						// no fields rather than failing.
						params = QueryStringBuilder.toFieldMap(request);
					} catch (Exception e) {

					}
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				// Evaluated by Volley at send time, so a SessionToken set after the request was
				// built is still picked up.
				return getHttpHeaders(notappendsessionid);

			}
		};
		// Each attempt gets a 30 * 1000 = 30000 ms timeout, with Volley's default retry count and
		// backoff multiplier. A POST may therefore be sent more than once if an attempt times out.
		srequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Caching is off so every call reaches the server and no stored reply is replayed.
		srequest.setShouldCache(false);
		return srequest;

	}

	/**
	 * Passes true, so no SessionId header is sent even when a session token is already held.
	 */
	public static Request<?> Login(String sender, final com.galratro.android.api.login.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.login.Response.class, LoginSuccessEvent.class,
				LoginErrorEvent.class, true);

	}

	/**
	 * BaseResponse is used as the reply type; Gson ignores JSON fields that BaseResponse does not
	 * declare.
	 */
	public static Request<?> RegisterSms(String sender, final com.galratro.android.api.registerSms.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, RegisterSmsSuccessEvent.class,
				RegisterSmsErrorEvent.class, true);

	}

	/**
	 * Like RegisterSms, this sends no SessionId and parses into BaseResponse only.
	 */
	public static Request<?> FindPwdSms(String sender, final com.galratro.android.api.findPwdSms.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, FindPwdSmsSuccessEvent.class,
				FindPwdSmsErrorEvent.class, true);


	}

	/**
	 * The session header is left out here as well, so the reset depends only on the request
	 * fields.
	 */
	public static Request<?> ResetPwd(String sender, final com.galratro.android.api.resetPwd.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, ResetPwdSuccessEvent.class,
				ResetPwdErrorEvent.class, true);

	}

	/**
	 * Parsed into register.Response, so the success event carries its fields; SessionId is not
	 * sent.
	 */
	public static Request<?> Register(String sender, final com.galratro.android.api.register.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.register.Response.class, RegisterSuccessEvent.class,
				RegisterErrorEvent.class, true);

	}

	/**
	 * The first wrapper here that passes false, so SessionId is included. Every wrapper from here
	 * to the end of the class does the same.
	 */
	public static Request<?> GetContacts(String sender, final com.galratro.android.api.getContacts.Request request) {

		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getContacts.Response.class, GetContactsSuccessEvent.class,
				GetContactsErrorEvent.class, false);

	}


	/**
	 * Same POST pattern with a typed response; the list data reaches subscribers only through
	 * GetThreadsSuccessEvent.
	 */
	public static Request<?> GetThreads(String sender, final com.galratro.android.api.getThreads.Request request) {

		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getThreads.Response.class, GetThreadsSuccessEvent.class,
				GetThreadsErrorEvent.class, false);

	}

	/**
	 * The request class lives in getUserThreadList while the events are named GetUserThreads, so
	 * both imports must match when renaming.
	 */
	public static Request<?> GetUserThreads(String sender, final com.galratro.android.api.getUserThreadList.Request request) {

		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getUserThreadList.Response.class, GetUserThreadsSuccessEvent.class,
				GetUserThreadsErrorEvent.class, false);

	}

	/**
	 * Sends a multipart form at once instead of returning a Volley request, and reports progress,
	 * success or error through PubThread events tagged with requestcode. The context is needed
	 * only to reach the cache directory used for re-encoded images.
	 */
	public static void PubThread(Context context, final String requestcode, final com.galratro.android.api.pubthread.Request request) {
		String furl = request.getFomatedUrl() ;
		// Holds only the jpg copies created below. These are deleted after the reply or the error;
		// the caller's original files are left in place.
		final List<File> tmpfiles = new ArrayList<File>() ;
		// Same absolute-or-APIPATH rule as in getRequest.
		if(!furl.contains("http://") && !furl.contains("https://")){

			furl = Config.APIPATH + request.getFomatedUrl(); ;
		}


		PostFormBuilder post = OkHttpUtils.post() ;
		post.url(furl).addParams("Content",request.Content) ;
		// Each media item becomes five fields indexed by position, for example item 0 sends
		// MediaItems[0].Type, MediaItems[0].Title, MediaItems[0].Face, MediaItems[0].Url and
		// MediaItems[0].Length. Null values are sent as the text "null".
		if(request.MediaItems!=null){
			for(int i=0;i<request.MediaItems.size();i++) {
				RequestThreadMediaItem item = request.MediaItems.get(i) ;
				post.addParams("MediaItems["+i+"].Type","" +item.Type) ;
				post.addParams("MediaItems["+i+"].Title","" +item.Title) ;
				post.addParams("MediaItems["+i+"].Face","" +item.Face) ;
				post.addParams("MediaItems["+i+"].Url","" +item.Url) ;
				post.addParams("MediaItems["+i+"].Length",""+item.Length) ;
			}
		}

		if(request.files!=null){
			for(File file:request.files){
				// The extension test is case-insensitive, so "Clip.MP4" is uploaded unchanged. Any
				// name not ending in one of these seven extensions goes down the image branch.
				if(file.getName().toLowerCase().endsWith(".mp4") || file.getName().toLowerCase().endsWith(".3gp") || file.getName().toLowerCase().endsWith(".wav") || file.getName().toLowerCase().endsWith(".avi") || file.getName().toLowerCase().endsWith(".flv") || file.getName().toLowerCase().endsWith(".mpeg") || file.getName().toLowerCase().endsWith(".mp3")) {
					post.addFile("files",file.getName(),file) ;
				}else{
					// images are re-encoded as jpg into a temporary cache file before upload
					Bitmap image = ImageUtils.loadBitmap(file.getPath()) ;
					// The upload cache subdirectory is created, looked up, and made again if it
					// still does not exist, so saveBitmap has a directory to write into.
					FileUtils.createCacheSubDir(context,"uploadcache") ;
					File dir = FileUtils.getCacheSubFile(context, "uploadcache") ;
					if(!dir.exists()){
						dir.mkdir() ;
					}
					// The temporary name is the current time in milliseconds plus ".jpg", for
					// example 1458000000000.jpg. The uploaded part takes this name rather than the
					// source file's name.
					File fout = ImageUtils.saveBitmap(image,dir.getPath()+File.separator+new Date().getTime()+".jpg");
					post.addFile("files",fout.getName(),fout) ;
					tmpfiles.add(fout) ;
				}

			}
		}
		// Headers include SessionId here as well, but go through OkHttpUtils rather than Volley
		// and are computed once, before the upload starts.
		post.headers(getHttpHeaders(false)) ;
		// The three timeouts are 20000000 ms each, about five and a half hours, so a long upload
		// is not cut off by the client.
		post.build().connTimeOut(20000000).readTimeOut(20000000).writeTimeOut(20000000).execute(new StringCallback() {
			@Override
			public void inProgress(float progress) {

				// Progress arrives as a fraction from 0 to 1. It is scaled and truncated, so 0.456
				// is posted as 45 and the final value is 100.
				Log.d("UPFILES ",""+progress) ;
				// The progress event carries no sender, so every subscriber to
				// PubThreadProgressEvent sees progress from any thread upload in flight.
				PubThreadProgressEvent evt = new PubThreadProgressEvent() ;
				evt.Progress = (int)(progress*100) ;
				EventBus.bus.post(evt);
				super.inProgress(progress);
			}

			@Override
			public void onError(Call call, Exception e) {
				// Both transport failures and, via onResponse, unparseable bodies are wrapped in a
				// VolleyError, so subscribers handle uploads with the same error type as the
				// Volley calls.
				VolleyError error = new VolleyError(e) ;
				PubThreadErrorEvent errevt = new PubThreadErrorEvent(error);
				errevt.setSender(requestcode);
				EventBus.bus.post(errevt);
				// Cleanup runs after the error event is posted, so subscribers must not rely on
				// the temporary jpg files still existing.
				for(File file:tmpfiles){
					file.delete() ;
				}

			}

			@Override
			public void onResponse(String response) {
				Log.d("ApiHelper", "response:" + response.toString());
				// A body that is not JSON is reported as an error, which also deletes the
				// temporary files. On success they are deleted after the success event is posted.
				BaseResponse rspbase ;
				try {
					// Parsed with a default Gson, not the shared instance, so the shared date
					// format and final-field exclusion do not apply here.
					rspbase = new Gson().fromJson(response, BaseResponse.class) ;
				} catch (JsonSyntaxException e) {
					onError(null, e) ;
					return ;
				}

				PubThreadSuccessEvent evt = new PubThreadSuccessEvent(rspbase) ;
				evt.setSender(requestcode);
				EventBus.bus.post(evt);
				for(File file:tmpfiles){
					file.delete() ;
				}
			}
		});





	}

	/**
	 * Uploads request.avatar as the single multipart part "avatarfile" and posts ModifyAvatar
	 * events. request.avatar must be non-null, since its name is read while building the form. The
	 * context parameter is not used.
	 */
	public static void ModifyAvatar(Context context, final String requestcode, final com.galratro.android.api.modifyAvatar.Request request) {
		String furl = request.getFomatedUrl() ;

		if(!furl.contains("http://") && !furl.contains("https://")){

			furl = Config.APIPATH + request.getFomatedUrl(); ;
		}


		PostFormBuilder post = OkHttpUtils.post() ;
		post.url(furl).addFile("avatarfile",request.avatar.getName(),request.avatar) ;
		// Headers are taken with SessionId included, once, before the upload begins.
		post.headers(getHttpHeaders(false)) ;



		post.build().connTimeOut(20000000).readTimeOut(20000000).writeTimeOut(20000000).execute(new StringCallback() {
			@Override
			public void inProgress(float progress) {

				Log.d("UPFILES ",""+progress) ;
				// As with threads, the progress event has no sender and carries progress * 100
				// truncated to an int.
				ModifyAvatarProgressEvent evt = new ModifyAvatarProgressEvent() ;
				evt.Progress = (int)(progress*100) ;
				EventBus.bus.post(evt);
				super.inProgress(progress);
			}

			@Override
			public void onError(Call call, Exception e) {
				VolleyError error = new VolleyError(e) ;
				ModifyAvatarErrorEvent errevt = new ModifyAvatarErrorEvent(error);
				errevt.setSender(requestcode);
				EventBus.bus.post(errevt);
				// The avatar file is deleted on failure as well as on success, so callers must
				// hand over a disposable copy rather than a file they need to keep.
				request.avatar.delete() ;

			}

			@Override
			public void onResponse(String response) {

				BaseResponse rspbase ;
				try {
					// Only the base fields are read from the reply, using a default Gson.
					rspbase = new Gson().fromJson(response, BaseResponse.class) ;
				} catch (JsonSyntaxException e) {
					onError(null, e) ;
					return ;
				}

				ModifyAvatarSuccessEvent evt = new ModifyAvatarSuccessEvent(rspbase) ;
				evt.setSender(requestcode);
				EventBus.bus.post(evt);
				request.avatar.delete() ;
			}
		});




	}

	/**
	 * Posts QuestionId, Content and an optional video file as one multipart form and reports
	 * Anwser events tagged with requestcode. The context parameter is not used.
	 */
	public static void AnwserQuestion(Context context, final String requestcode,final com.galratro.android.api.anwser.Request request) {
		String furl = request.getFomatedUrl() ;

		if(!furl.contains("http://") && !furl.contains("https://")){

			furl = Config.APIPATH + request.getFomatedUrl(); ;
		}
		PostFormBuilder post = OkHttpUtils.post() ;
		// QuestionId is sent as text through concatenation with "", for example 42 becomes "42".
		post.url(furl).addParams("QuestionId",""+request.questionid ).addParams("Content",request.content) ;
		// Without a video the form carries only the two text fields, and no file is deleted later.
		if(request.video!=null){
			post.addFile("video",request.video.getName(),request.video) ;
		}
		post.headers(getHttpHeaders(false)) ;



		post.build().connTimeOut(20000000).readTimeOut(20000000).writeTimeOut(20000000).execute(new StringCallback() {
			@Override
			public void inProgress(float progress) {

				Log.d("UPFILES ",""+progress) ;
				// Progress events are posted even for a text-only answer, since OkHttpUtils still
				// reports upload progress of the form body.
				AnwserProgressEvent evt = new AnwserProgressEvent() ;
				evt.Progress = (int)(progress*100) ;
				EventBus.bus.post(evt);
				super.inProgress(progress);
			}

			@Override
			public void onError(Call call, Exception e) {
				VolleyError error = new VolleyError(e) ;
				AnwserErrorEvent errevt = new AnwserErrorEvent(error);
				errevt.setSender(requestcode);
				EventBus.bus.post(errevt);
				// When a video was attached it is deleted after the error event, so the caller's
				// file does not survive the call.
				if(request.video!=null){
					request.video.delete() ;
				}

			}

			@Override
			public void onResponse(String response) {

				com.galratro.android.api.anwser.Response rspbase ;
				try {
					// A typed anwser.Response is parsed here, unlike the avatar call, so the
					// success event carries that class's fields.
					rspbase = new Gson().fromJson(response, com.galratro.android.api.anwser.Response.class) ;
				} catch (JsonSyntaxException e) {
					onError(null, e) ;
					return ;
				}

				AnwserSuccessEvent evt = new AnwserSuccessEvent(rspbase) ;
				evt.setSender(requestcode);
				EventBus.bus.post(evt);
				if(request.video!=null){
					request.video.delete() ;
				}

			}
		});

	}

	/**
	 * Like and unlike calls parse into BaseResponse and include SessionId.
	 */
	public static Request<?> LikeThread(String sender, final com.galratro.android.api.likeThread.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, LikeThreadSuccessEvent.class,
				LikeThreadErrorEvent.class, false);

	}


	/**
	 * Mirrors LikeThread with its own event pair, so subscribers can tell an unlike reply from a
	 * like reply by event type.
	 */
	public static Request<?> UnLikeThread(String sender, final com.galratro.android.api.unlikeThread.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, UnLikeThreadSuccessEvent.class,
				UnLikeThreadErrorEvent.class, false);

	}

	/**
	 * Comments arrive in getComments.Response and reach subscribers through
	 * GetCommentsSuccessEvent.
	 */
	public static Request<?> GetComments(String sender, final com.galratro.android.api.getComments.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getComments.Response.class, GetCommentsSuccessEvent.class,
				GetCommentsErrorEvent.class, false);

	}

	/**
	 * Unlike the other like and unlike comment calls, the reply is parsed into a typed
	 * pubcomment.Response.
	 */
	public static Request<?> PubComment(String sender, final com.galratro.android.api.pubcomment.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.pubcomment.Response.class, PubCommentSuccessEvent.class,
				PubCommentErrorEvent.class, false);

	}

	/**
	 * BaseResponse is enough here, since only the outcome fields are read.
	 */
	public static Request<?> LikeComment(String sender, final com.galratro.android.api.likeComment.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, LikeCommentSuccessEvent.class,
				LikeCommentErrorEvent.class, false);

	}

	/**
	 * Mirror of LikeComment with UnLikeComment events.
	 */
	public static Request<?> UnLikeComment(String sender, final com.galratro.android.api.unlikeComment.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, UnLikeCommentSuccessEvent.class,
				UnLikeCommentErrorEvent.class, false);

	}

	/**
	 * The games list is parsed into getGames.Response and posted with the caller's sender tag.
	 */
	public static Request<?> GetGames(String sender, final com.galratro.android.api.getGames.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getGames.Response.class, GetGamesSuccessEvent.class,
				GetGamesErrorEvent.class, false);

	}

	/**
	 * The Drumstick calls below use their own request, response and event classes; names are kept
	 * as the packages declare them.
	 */
	public static Request<?> GetDrumstickPlayers(String sender, final com.galratro.android.api.getDrumstickPlayers.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getDrumstickPlayers.Response.class, GetDrumstickPlayersSuccessEvent.class,
				GetDrumstickPlayersErrorEvent.class, false);

	}

	public static Request<?> GetMyDrumsticks(String sender, final com.galratro.android.api.getMyDrumsticks.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getMyDrumsticks.Response.class, GetMyDrumsticksSuccessEvent.class,
				GetMyDrumsticksErrorEvent.class, false);

	}

	/**
	 * Parsed into a typed sentDrumstick.Response rather than BaseResponse.
	 */
	public static Request<?> SentDrumstick(String sender, final com.galratro.android.api.sentDrumstick.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.sentDrumstick.Response.class, SentDrumstickSuccessEvent.class,
				SentDrumstickErrorEvent.class, false);

	}

	public static Request<?> GetDrumstickNote(String sender, final com.galratro.android.api.getDrumstickNote.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getDrumstickNote.Response.class, GetDrumstickNoteSuccessEvent.class,
				GetDrumstickNoteErrorEvent.class, false);

	}

	/**
	 * Product list query through the standard Volley path; price and stock for one product go
	 * through GetProductPriceStock further down instead.
	 */
	public static Request<?> GetProducts(String sender, final com.galratro.android.api.getProducts.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getProducts.Response.class, GetProductsSuccessEvent.class,
				GetProductsErrorEvent.class, false);

	}

	public static Request<?> GetExchangeHistory(String sender, final com.galratro.android.api.getExchangeHistory.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getExchangeHistory.Response.class, GetExchangeHistorySuccessEvent.class,
				GetExchangeHistoryErrorEvent.class, false);

	}

	/**
	 * Reply is parsed into getMyGoldValue.Response and sent with the SessionId header.
	 */
	public static Request<?> GetMyGoldValue(String sender, final com.galratro.android.api.getMyGoldValue.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getMyGoldValue.Response.class, GetMyGoldValueSuccessEvent.class,
				GetMyGoldValueErrorEvent.class, false);

	}

	/**
	 * Posts an exchange order at once through OkHttpUtils and reports Exchange events tagged with
	 * requestcode. It posts no progress event and deletes no files.
	 */
	public static void Exchange(final String requestcode, final com.galratro.android.api.exchange.Request request) {
		String furl = request.getFomatedUrl() ;
		if(!furl.contains("http://") && !furl.contains("https://")){

			furl = Config.APIPATH + request.getFomatedUrl(); ;
		}


		PostFormBuilder post = OkHttpUtils.post() ;
		// Every scalar field is sent as text through concatenation with "", so a null Address or
		// Remark is posted as "null" rather than omitted.
		post.url(furl).addParams("Address",""+request.Address).addParams("ProductId",""+request.ProductId)
				.addParams("Name",""+request.Name).addParams("Tel",""+request.Tel).addParams("Remark",""+request.Remark)
				.addParams("Num",""+request.Num ).addParams("GoldExchange",""+request.GoldExchange);
		// Each property value is sent as an indexed field, for example values [7, 9] become
		// PropertyValues[0]=7 and PropertyValues[1]=9.
		if(request.PropertyValues!=null){
			for(int i=0;i<request.PropertyValues.size();i++){
				String propertyvalueid = String.valueOf(request.PropertyValues.get(i)) ;
				post.addParams("PropertyValues["+i+"]",""+propertyvalueid) ;
			}
		}
		post.headers(getHttpHeaders(false)) ;



		post.build().connTimeOut(20000000).readTimeOut(20000000).writeTimeOut(20000000).execute(new StringCallback() {
			@Override
			public void inProgress(float progress) {

				// Only calls the parent, so no progress event is posted for this form.
				super.inProgress(progress);
			}

			@Override
			public void onError(Call call, Exception e) {
				VolleyError error = new VolleyError(e) ;
				ExchangeErrorEvent errevt = new ExchangeErrorEvent(error);
				errevt.setSender(requestcode);
				EventBus.bus.post(errevt);

			}

			@Override
			public void onResponse(String response) {
				Log.d("ApiHelper", "response:" + response.toString());
				com.galratro.android.api.exchange.Response rspbase ;
				try {
					// The reply is parsed into exchange.Response with a default Gson; if parsing
					// fails, control goes through onError with a null Call.
					rspbase = new Gson().fromJson(response, com.galratro.android.api.exchange.Response.class) ;
				} catch (JsonSyntaxException e) {
					onError(null, e) ;
					return ;
				}

				ExchangeSuccessEvent evt = new ExchangeSuccessEvent(rspbase) ;
				evt.setSender(requestcode);
				EventBus.bus.post(evt);
			}
		});


	}

	/**
	 * The success event class is spelled GetUserinfoSuccessEvent while the method is GetUserInfo;
	 * imports depend on that exact spelling.
	 */
	public static Request<?> GetUserInfo(String sender, final com.galratro.android.api.getUserInfo.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getUserInfo.Response.class, GetUserinfoSuccessEvent.class,
				GetUserinfoErrorEvent.class, false);

	}

	/**
	 * Follow and unfollow both parse into BaseResponse and need the session header.
	 */
	public static Request<?> Attention(String sender, final com.galratro.android.api.attention.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, AttentionSuccessEvent.class,
				AttentionErrorEvent.class, false);

	}

	public static Request<?> UnAttention(String sender, final com.galratro.android.api.unattention.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, UnAttentionSuccessEvent.class,
				UnAttentionErrorEvent.class, false);

	}
	/**
	 * The method name GetMyProfile differs from its myProfile package and MyProfile events.
	 */
	public static Request<?> GetMyProfile(String sender, final com.galratro.android.api.myProfile.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.myProfile.Response.class, MyProfileSuccessEvent.class,
				MyProfileErrorEvent.class, false);

	}

	/**
	 * Unlike the SMS calls used before login, this one sends SessionId, since the flag is false.
	 */
	public static Request<?> BindTelSms(String sender, final com.galratro.android.api.bindTelSms.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, BindTelSmsSuccessEvent.class,
				BindTelSmsErrorEvent.class, false);

	}

	public static Request<?> BindTel(String sender, final com.galratro.android.api.bindtel.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, BindTelSuccessEvent.class,
				BindTelErrorEvent.class, false);

	}

	/**
	 * Profile edits parse only BaseResponse; any updated profile data must be fetched again with
	 * GetMyProfile.
	 */
	public static Request<?> ModifyProfile(String sender, final com.galratro.android.api.modifyProfile.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, ModifyProfileSuccessEvent.class,
				ModifyProfileErrorEvent.class, false);

	}

	public static Request<?> GetMyAttentions(String sender, final com.galratro.android.api.getMyAttentions.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getMyAttentions.Response.class, GetMyAttentionsSuccessEvent.class,
				GetMyAttentionsErrorEvent.class, false);

	}

	public static Request<?> GetMyFans(String sender, final com.galratro.android.api.getMyFans.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getMyFans.Response.class, GetMyFansSuccessEvent.class,
				GetMyFansErrorEvent.class, false);

	}

	/**
	 * Parsed into getMyGolds.Response, which differs from the single value returned by
	 * GetMyGoldValue.
	 */
	public static Request<?> GetMyGolds(String sender, final com.galratro.android.api.getMyGolds.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getMyGolds.Response.class, GetMyGoldsSuccessEvent.class,
				GetMyGoldsErrorEvent.class, false);

	}

	public static Request<?> Feedback(String sender, final com.galratro.android.api.feedback.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, FeedbackSuccessEvent.class,
				FeedbackErrorEvent.class, false);

	}

	/**
	 * Version check parsed into getLastVersion.Response and still sent with SessionId.
	 */
	public static Request<?> GetLastVersion(String sender, final com.galratro.android.api.getLastVersion.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getLastVersion.Response.class, GetLastVersionSuccessEvent.class,
				GetLastVersionErrorEvent.class, false);

	}

	public static Request<?> GetFaceAd(String sender, final com.galratro.android.api.getFaceAd.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getFaceAd.Response.class, GetFaceAdSuccessEvent.class,
				GetFaceAdErrorEvent.class, false);

	}

	/**
	 * The sign-related calls below each have their own event pair, so subscribers to
	 * SignSuccessEvent do not receive GetSignDays or GetSignReward replies.
	 */
	public static Request<?> GetSignReward(String sender, final com.galratro.android.api.getSignReward.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getSignReward.Response.class, GetSignRewardSuccessEvent.class,
				GetSignRewardErrorEvent.class, false);

	}

	public static Request<?> GetSignDays(String sender, final com.galratro.android.api.getSignDays.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getSignDays.Response.class, GetSignDaysSuccessEvent.class,
				GetSignDaysErrorEvent.class, false);

	}

	public static Request<?> Sign(String sender, final com.galratro.android.api.sign.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, SignSuccessEvent.class,
				SignErrorEvent.class, false);

	}

	/**
	 * The index data is parsed into getIndexInfo.Response and posted with the sender tag.
	 */
	public static Request<?> GetIndexInfo(String sender, final com.galratro.android.api.getIndexInfo.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getIndexInfo.Response.class, GetIndexInfoSuccessEvent.class,
				GetIndexInfoErrorEvent.class, false);

	}

	public static Request<?> GetMsgCount(String sender, final com.galratro.android.api.getMsgCount.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getMsgCount.Response.class, GetMsgCountSuccessEvent.class,
				GetMsgCountErrorEvent.class, false);

	}


	/**
	 * Sends SessionId and parses BaseResponse, unlike ResetPwd, which leaves the session header
	 * out.
	 */
	public static Request<?> ModifyPwd(String sender, final com.galratro.android.api.modifyPwd.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, ModifyPwdSuccessEvent.class,
				ModifyPwdErrorEvent.class, false);

	}

	public static Request<?> GetMyMsgs(String sender, final com.galratro.android.api.getMyMsgs.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getMyMsgs.Response.class, GetMyMsgsSuccessEvent.class,
				GetMyMsgsErrorEvent.class, false);

	}

	/**
	 * A single thread is fetched with getThread classes; the list variant is GetThreads above.
	 */
	public static Request<?> GetThread(String sender, final com.galratro.android.api.getThread.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getThread.Response.class, GetThreadSuccessEvent.class,
				GetThreadErrorEvent.class, false);

	}
	public static Request<?> GetGxsArticleList(String sender, final com.galratro.android.api.getGxsArticleList.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getGxsArticleList.Response.class, GetGxsArticleListSuccessEvent.class,
				GetGxsArticleListErrorEvent.class, false);

	}

	public static Request<?> GetGxsComments(String sender, final com.galratro.android.api.getGxsComments.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getGxsComments.Response.class, GetGxsCommentsSuccessEvent.class,
				GetGxsCommentsErrorEvent.class, false);

	}

	public static Request<?> GetGxsArticle(String sender, final com.galratro.android.api.getGxsArticle.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getGxsArticle.Response.class, GetGxsArticleSuccessEvent.class,
				GetGxsArticleErrorEvent.class, false);

	}

	/**
	 * The pubGxsComment event classes share their simple names with the imported pubcomment
	 * events, so they are written fully qualified to avoid posting the wrong type.
	 */
	public static Request<?> PubGxsComment(String sender, final com.galratro.android.api.pubGxsComment.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, com.galratro.android.api.pubGxsComment.PubCommentSuccessEvent.class,
				com.galratro.android.api.pubGxsComment.PubCommentErrorEvent.class, false);

	}

	/**
	 * Parsed into getLgbs.Response and posted with GetLgbs events.
	 */
	public static Request<?> GetLgbs(String sender, final com.galratro.android.api.getLgbs.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getLgbs.Response.class, GetLgbsSuccessEvent.class,
				GetLgbsErrorEvent.class, false);

	}
	/**
	 * The three OAuth calls send SessionId, since they pass false, unlike the password Login and
	 * Register calls, which pass true.
	 */
	public static Request<?> OAuthBind(String sender, final com.galratro.android.api.oAuthBind.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.oAuthBind.Response.class, OAuthBindSuccessEvent.class,
				OAuthBindErrorEvent.class, false);

	}

	public static Request<?> OAuthLogin(String sender, final com.galratro.android.api.oAuthLogin.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.oAuthLogin.Response.class, OAuthLoginSuccessEvent.class,
				OAuthLoginErrorEvent.class, false);

	}
	public static Request<?> OAuthRegister(String sender, final com.galratro.android.api.oAuthRegister.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.oAuthRegister.Response.class, OAuthRegisterSuccessEvent.class,
				OAuthRegisterErrorEvent.class, false);

	}

	/**
	 * Push-token sync parses BaseResponse. The Token and TokenType headers are also sent with it,
	 * as with every call built by getRequest.
	 */
	public static Request<?> SyncToken(String sender, final com.galratro.android.api.syncToken.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, SyncTokenSuccessEvent.class,
				SyncTokenErrorEvent.class, false);

	}

	public static Request<?> Logout(String sender, final com.galratro.android.api.logout.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, LogoutSuccessEvent.class,
				LogoutErrorEvent.class, false);

	}

	/**
	 * Crash reports use the same session-bearing POST path, so a report sent while logged out
	 * carries SessionId as "null".
	 */
	public static Request<?> CrashReport(String sender, final com.galratro.android.api.crashReport.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, CrashReportSuccessEvent.class,
				CrashReportErrorEvent.class, false);

	}
	/**
	 * The method is named SearchAtUser while its package and events use SearchAtUsers.
	 */
	public static Request<?> SearchAtUser(String sender, final com.galratro.android.api.searchAtUsers.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.searchAtUsers.Response.class, SearchAtUsersSuccessEvent.class,
				SearchAtUsersErrorEvent.class, false);

	}
	public static Request<?> NotifyPaySuccess(String sender, final com.galratro.android.api.notifyPaySuccess.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, NotifyPaySuccessSuccessEvent.class,
				NotifyPaySuccessErrorEvent.class, false);

	}
	public static Request<?> ConfirmReceipt(String sender, final com.galratro.android.api.confirmReceipt.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, ConfirmReceiptSuccessEvent.class,
				ConfirmReceiptErrorEvent.class, false);

	}

	public static Request<?> GetQaTargets(String sender, final com.galratro.android.api.getQaTargets.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getQaTargets.Response.class, GetQaTargetsSuccessEvent.class,
				GetQaTargetsErrorEvent.class, false);

	}

	/**
	 * Posts Num, ProductId and the selected properties at once through OkHttpUtils and reports
	 * GetProductPriceStock events tagged with requestcode. It posts no progress event.
	 */
	public static void GetProductPriceStock(final String requestcode, final com.galratro.android.api.getProductPriceStock.Request request) {
		String furl = request.getFomatedUrl() ;
		if(!furl.contains("http://") && !furl.contains("https://")){

			furl = Config.APIPATH + request.getFomatedUrl(); ;
		}


		PostFormBuilder post = OkHttpUtils.post() ;
		// Both values are sent as text through concatenation with "", so a null ProductId is
		// posted as "null".
		post.url(furl).addParams("Num",""+request.Num).addParams("ProductId",""+request.ProductId);
		if(request.SelectProperties!=null){
			// SelectProperties is an array, unlike the list in Exchange. Element i becomes
			// SelectProperties[i], for example {3, 5} gives SelectProperties[0]=3 and
			// SelectProperties[1]=5.
			for(int i=0;i<request.SelectProperties.length;i++){
				post.addParams("SelectProperties["+i+"]",""+request.SelectProperties[i]) ;
			}
		}
		post.headers(getHttpHeaders(false)) ;



		post.build().connTimeOut(20000000).readTimeOut(20000000).writeTimeOut(20000000).execute(new StringCallback() {
			@Override
			public void inProgress(float progress) {

				super.inProgress(progress);
			}

			@Override
			public void onError(Call call, Exception e) {
				VolleyError error = new VolleyError(e) ;
				GetProductPriceStockErrorEvent errevt = new GetProductPriceStockErrorEvent(error);
				errevt.setSender(requestcode);
				EventBus.bus.post(errevt);

			}

			@Override
			public void onResponse(String response) {
				Log.d("ApiHelper", "response:" + response.toString());
				com.galratro.android.api.getProductPriceStock.Response rspbase ;
				try {
					// The reply is parsed with a default Gson into the typed response; a JSON
					// syntax failure is reported through onError with a null Call.
					rspbase = new Gson().fromJson(response, com.galratro.android.api.getProductPriceStock.Response.class) ;
				} catch (JsonSyntaxException e) {
					onError(null, e) ;
					return ;
				}

				GetProductPriceStockSuccessEvent evt = new GetProductPriceStockSuccessEvent(rspbase) ;
				evt.setSender(requestcode);
				EventBus.bus.post(evt);
			}
		});






	}

	/**
	 * The method name GetQaQuestions maps to the getQuestions package and its GetQuestions events.
	 */
	public static Request<?> GetQaQuestions(String sender, final com.galratro.android.api.getQuestions.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.getQuestions.Response.class, GetQuestionsSuccessEvent.class,
				GetQuestionsErrorEvent.class, false);

	}

	/**
	 * Uses the GetQaComments package, whose name matches the method itself, for both the request
	 * and the response types.
	 */
	public static Request<?> GetQaComments(String sender, final com.galratro.android.api.GetQaComments.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.GetQaComments.Response.class, GetQaCommentsSuccessEvent.class,
				GetQaCommentsErrorEvent.class, false);

	}

	/**
	 * Parsed into BaseResponse; no typed reply is read for a new question.
	 */
	public static Request<?> NewQuestion(String sender, final com.galratro.android.api.newQuestion.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, NewQuestionSuccessEvent.class,
				NewQuestionErrorEvent.class, false);

	}

	public static Request<?> DeleteAnwser(String sender, final com.galratro.android.api.deleteAnwser.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, DeleteAnwserSuccessEvent.class,
				DeleteAnwserErrorEvent.class, false);

	}

	public static Request<?> LikeQuestion(String sender, final com.galratro.android.api.likeQuestion.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, LikeQuestionSuccessEvent.class,
				LikeQuestionErrorEvent.class, false);

	}

	public static Request<?> UnLikeQuestion(String sender, final com.galratro.android.api.unlikeQuestion.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, UnLikeQuestionSuccessEvent.class,
				UnLikeQuestionErrorEvent.class, false);

	}

	/**
	 * Question cancellation parses BaseResponse and includes SessionId.
	 */
	public static Request<?> CancelQuestion(String sender, final com.galratro.android.api.cancelQuestion.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				BaseResponse.class, CancelQuestionSuccessEvent.class,
				CancelQuestionErrorEvent.class, false);

	}
	/**
	 * Unlike NewQuestion, the reply is parsed into a typed pubAskComment.Response.
	 */
	public static Request<?> PubAskComment(String sender, final com.galratro.android.api.pubAskComment.Request request) {
		return getRequest(sender, Request.Method.POST, request,
				com.galratro.android.api.pubAskComment.Response.class, PubAskCommentSuccessEvent.class,
				PubAskCommentErrorEvent.class, false);

	}



	/**
	 * Title and url are inserted exactly as passed, so callers supply any escaping. For example,
	 * title "A" and url "B" give APIPATH + "/url/Goto?title=A&url=B".
	 */
	public static String getGotoUrl(String title,String url){
		return Config.APIPATH+ "/url/Goto?title="+title+"&url="+url  ;
	}

	/**
	 * The fixed page URLs below are APIPATH plus a constant path and read no ticket or device
	 * state.
	 */
	public static String getTeamroomUrl(){
		return Config.APIPATH + "/omgroom" ;
	}
	public static String getWideoUrl(){
		return Config.APIPATH + "/url/video" ;
	}
	public static String getSignRankUrl(){
		return Config.APIPATH + "/url/Signrank" ;
	}

	public static String getActivityUrl(){
		return Config.APIPATH + "/url/Activity" ;
	}

	public static String getBbsUrl(){
		return Config.APIPATH + "/url/bbs" ;
	}

	public static String geAgreementUrl(){
		return Config.APIPATH + "/url/Agreement" ;
	}

	public static String getAboutUrl(){
		return Config.APIPATH + "/url/AboutOmg" ;
	}

	public static String getPrivacyPolicyUrl(){
		return Config.APIPATH + "/url/PrivacyPolicy" ;
	}

	public static String getAppinfoUrl(){
		return Config.APIPATH + "/url/Appinfo" ;
	}
	/**
	 * Gives WebView pages the same passport token and inapp flag that getOpenHttpHeaders sends as
	 * headers. Call it after the token changes, since the cookie holds the value current at call
	 * time.
	 */
	public static void synCookies(Context context) {

		// createInstance must run before CookieSyncManager.getInstance() below, which throws
		// IllegalStateException otherwise. Using the application context keeps the singleton from
		// holding an Activity.
		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The leading dot in Domain lets the cookie match subdomains of Config.Domain as well, and
		// Path=/ makes it apply to every page there.
		cookieManager.setCookie(Config.Domain, "OMGPASSPORTTICKET="+AuthTicket.OpenPassportToken+";Domain=."+ Config.Domain+";Path=/");
		cookieManager.setCookie(Config.Domain, "inapp=1;Domain=."+ Config.Domain+";Path=/");
		// Pushes the cookies set above to storage so WebViews created afterwards can read them.
		CookieSyncManager.getInstance().sync();
	}

}
