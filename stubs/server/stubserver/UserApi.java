/*
 * Maps account request codes to handlers that read the request through Ctx, use the session state
 * and the in-memory Store, and either put result fields or throw Fail with code 999 and a message.
 * Login and registration decrypt a DES payload and keep the user id or captcha on the session.
 * Phone binding needs sendCode first, then bind with the same phone and code. Recharge records an
 * order and returns a payment string that points back at this server. Exchange takes points but
 * adds no money.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Store.Move;
import stubserver.Store.Sheet;
import stubserver.Store.U;
import stubserver.StubServer.Api;
import stubserver.StubServer.Ctx;
import stubserver.StubServer.Fail;

/**
 * Part of the backend stand-in (stub server): account codes (2xx): login, register, check, logout, histories, follows,
 * phone binding (with the SMS gateway stand-in, which prints the code), recharge orders, points
 * exchange.
 */
class UserApi {
	static void register(Map<String, Api> m) {
		m.put("201", UserApi::login);
		m.put("202", UserApi::reg);
		m.put("203", c -> c.put("userInfo", c.db.userInfo(c.user())));
		m.put("204", c -> c.s.uid = null);
		m.put("205", UserApi::bought);
		m.put("206", c -> c.put("gradeDetail", moves(c, c.db.points, false)));
		m.put("207", UserApi::follows);
		m.put("208", c -> c.put("fundDetail", moves(c, c.db.money, true)));
		m.put("209", UserApi::bind);
		m.put("211", UserApi::sendCode);
		m.put("212", UserApi::follow);
		m.put("213", UserApi::recharge);
		m.put("214", c -> {
			JsonObject o = new JsonObject();
			int i = 0;
			for (int v : c.db.seed.exchange)
				o.addProperty("p" + i++, (float) v);
			c.put("strMap2", o);
		});
		m.put("215", UserApi::exchange);
	}

	/** util/DESCoder's decrypt: Base64, then DES/CBC/PKCS5Padding with its key and iv. */
	static JsonObject des(String blob) {
		try {
			Cipher ci = Cipher.getInstance("DES/CBC/PKCS5Padding");
			ci.init(Cipher.DECRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(), "DES"),
					new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
			byte[] b = ci.doFinal(Base64.getMimeDecoder().decode(blob.trim()));
			return StubServer.G.fromJson(new String(b, StandardCharsets.UTF_8), JsonObject.class);
		} catch (Exception e) {
			throw new Fail(999, "登录数据无效");
		}
	}

	static String field(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
	}

	static void login(Ctx c) {
		JsonObject o = des(c.str("requestDto"));
		U u = c.db.userByName(field(o, "userName"));
		if (u == null || !u.pw.equalsIgnoreCase(field(o, "userPwd")))
			throw new Fail(999, "登陆名或密码输入错误");
		c.s.uid = u.id;
		c.put("userInfo", c.db.userInfo(u));
	}

	static void reg(Ctx c) {
		if (c.s.captcha == null || !c.s.captcha.equalsIgnoreCase(c.str("kpt")))
			throw new Fail(999, "验证码错误");
		JsonObject o = des(c.str("requestDto"));
		String name = field(o, "userName"), pw = field(o, "userPwd");
		int len = 0;
		for (char ch : name.toCharArray())
			len += ch > 0x7f ? 2 : 1;
		if (len < 4 || len > 12 || name.matches("\\d+") || !name.matches("[a-zA-Z0-9\u4e00-\u9fbf_]+"))
			throw new Fail(999, "用户名为4~12个字符，不能是纯数字");
		if (!pw.matches("[0-9a-fA-F]{32}"))
			throw new Fail(999, "密码无效");
		if (c.db.userByName(name) != null)
			throw new Fail(999, "用户名已被注册");
		c.s.captcha = null;
		U u = new U();
		u.id = c.db.nextUser++;
		u.n = name;
		u.pw = pw.toLowerCase();
		u.reg = c.db.now();
		c.db.users.put(u.id, u);
		c.db.addPoints(u, 1000, "注册赠送积分");
		c.put("msg", "注册成功");
	}

	/** Movements of the user, paged: money rows [id, time, amount, 收入/支出, balance, .., text], points rows [id, user, amount, text, time]. */
	static JsonArray moves(Ctx c, List<Move> all, boolean money) {
		U u = c.user();
		List<Move> mine = new ArrayList<Move>();
		for (Move m : all)
			if (m.u == u.id)
				mine.add(m);
		mine.sort((x, y) -> Long.compare(y.time, x.time));
		JsonArray a = new JsonArray();
		int i = mine.size();
		for (Move m : c.page(mine, 10)) {
			JsonArray r = new JsonArray();
			String t = Store.fmt("yyyy-MM-dd HH:mm:ss", m.time) + ".0";
			if (money)
				for (String v : new String[] { "" + (i - mine.indexOf(m)), t, Store.num(Math.abs(m.amount)),
						m.amount >= 0 ? "收入" : "支出", Store.num(m.balance), "", "", "", m.text })
					r.add(v);
			else
				for (String v : new String[] { "" + (i - mine.indexOf(m)), "" + u.id, Store.num(m.amount), m.text, t })
					r.add(v);
			a.add(r);
		}
		return a;
	}

	/** Bought sheets, last bought first: [sheetId, time, title, expert, price, hit]. */
	static void bought(Ctx c) {
		U u = c.user();
		List<Sheet> l = new ArrayList<Sheet>();
		for (Sheet s : c.db.sheets)
			if (c.db.bought.containsKey(u.id + ":" + s.id))
				l.add(s);
		l.sort((a, b) -> Long.compare(c.db.bought.get(u.id + ":" + b.id), c.db.bought.get(u.id + ":" + a.id)));
		JsonArray a = new JsonArray();
		for (Sheet s : c.page(l, 10)) {
			JsonArray r = new JsonArray();
			for (String v : new String[] { "" + s.id,
					Store.fmt("yyyy-MM-dd HH:mm:ss", c.db.bought.get(u.id + ":" + s.id)) + ".0", s.ti,
					c.db.user(s.u).n, "" + s.qb, "" + c.db.kj(s).equals("1") })
				r.add(v);
			a.add(r);
		}
		c.put("trade", a);
	}

	/**
	 * The experts a user follows: {"<id>": [id, name, fans, sheets, stars, hit rate, settled, hits, text], ..} in
	 * the asked order. sortname: "" last followed,
	 * winLv hit rate, prizeLv payback rate (as on the expert's page, over all his sheets).
	 */
	static void follows(Ctx c) {
		int uid = c.num("userId", c.user().id);
		List<Integer> l = c.db.followsOf(uid);
		String sort = c.str("sortname");
		if (!sort.isEmpty())
			l.sort((a, b) -> Double.compare(TipApi.grade(c, b, 0).get(sort).getAsDouble(),
					TipApi.grade(c, a, 0).get(sort).getAsDouble()));
		JsonObject o = new JsonObject();
		for (int e : c.page(l, 10)) {
			JsonObject g = TipApi.grade(c, e, 0);
			String rate = Store.num(g.get("winLv").getAsDouble());
			JsonArray a = new JsonArray();
			for (String v : new String[] { "" + e, c.db.user(e).n, "" + c.db.fans(e), "" + c.db.sheetsOf(e, 0).size(),
					"" + c.db.stars(e), rate, g.get("totalNums").getAsString(), g.get("totalWonNums").getAsString(),
					"命中率" + rate + "%" })
				a.add(v);
			o.add("" + e, a);
		}
		c.put("userNewestRecommend", o);
	}

	static void follow(Ctx c) {
		U u = c.user();
		int e = c.num("userId", 0);
		U x = c.db.user(e);
		if (x == null || !x.ex)
			throw new Fail(999, "没有这位专家");
		if (e == u.id)
			throw new Fail(999, "不能关注自己");
		String k = u.id + ":" + e;
		if (c.num("type", 0) == 1) {
			c.db.follows.remove(k);
			c.put("msg", "已取消关注");
		} else {
			if (!c.db.follows.containsKey(k))
				c.db.follows.put(k, c.db.now());
			c.put("msg", "关注成功");
		}
	}

	static void sendCode(Ctx c) {
		c.user();
		String phone = c.str("mobileDto");
		if (!phone.matches("1\\d{10}"))
			throw new Fail(999, "请填写正确的手机号码");
		for (U x : c.db.users.values())
			if (phone.equals(x.mobile))
				throw new Fail(999, "该手机号码已被绑定");
		c.s.phone = phone;
		c.s.phoneCode = c.db.lastSms = String.valueOf(100000 + c.db.rnd.nextInt(900000));
		// the SMS gateway stand-in: the code is "sent" by printing it
		System.out.println("[SMS stand-in] to " + phone + ": 您的验证码是 " + c.s.phoneCode);
	}

	static void bind(Ctx c) {
		U u = c.user();
		if (c.s.phoneCode == null || !c.str("mobile").equals(c.s.phone) || !c.str("randomWord").equals(c.s.phoneCode))
			throw new Fail(999, "验证码错误");
		u.mobile = c.s.phone;
		c.s.phone = c.s.phoneCode = null;
	}


	static void recharge(Ctx c) throws Exception {
		U u = c.user();
		JsonObject w;
		try {
			w = StubServer.G.fromJson(c.str("wParam"), JsonObject.class);
		} catch (RuntimeException e) {
			w = null;
		}
		double amount = w == null || !w.has("amount") ? 0 : Store.round(w.get("amount").getAsDouble());
		if (amount <= 0)
			throw new Fail(999, "请输入充值金额");
		Store.Order o = new Store.Order();
		o.no = Store.fmt("yyyyMMddHHmmss", c.db.now()) + (1000 + c.db.orders.size());
		o.u = u.id;
		o.amount = amount;
		c.db.orders.put(o.no, o);
		String notify = "http://127.0.0.1:" + c.db.port + "/pay/notify?orderNo=" + o.no;
		c.put("memo", "partner=\"stub\"&out_trade_no=\"" + o.no + "\"&subject=\"球币充值\"&body=\"充值" + Store.num(amount)
				+ "球币\"&total_fee=\"" + Store.num(amount) + "\"&notify_url=\"" + URLEncoder.encode(notify, "UTF-8")
				+ "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"UTF-8\"&payment_type=\"1\"");
	}

	static void exchange(Ctx c) {
		U u = c.user();
		if (u.mobile == null || u.mobile.isEmpty())
			throw new Fail(999, "请先绑定手机号码");
		int g = (int) c.dbl("grade", 0);
		boolean ok = false;
		for (int v : c.db.seed.exchange)
			ok |= v == g;
		if (!ok)
			throw new Fail(999, "请选择积分额");
		if (u.pts < g)
			throw new Fail(999, "积分不足，当前积分" + Store.num(u.pts));
		// 彩金 is not the 球币 balance (the app adds no money for it): only the points move
		c.db.addPoints(u, -g, "兑换" + Store.num(g / 10.0) + "彩金");
	}
}
