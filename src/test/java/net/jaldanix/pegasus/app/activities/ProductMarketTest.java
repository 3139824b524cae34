/*
 * Robolectric tests that drive the product and solution screens, favourites and the points market
 * against the local Backend, which setUp starts before every test. Each test builds an activity,
 * taps views and follows the screen a tap started with next. Backend.settle waits for asynchronous
 * results by polling a condition. Assertions then check both the rendered rows and the backend's
 * own JSON, read back through Backend.get. Logging in through logIn is what separates the guest
 * paths, where taps lead to LoginActivity, from the member paths, where favourites and exchanges
 * reach the backend.
 */
package net.jaldanix.pegasus.app.activities;

import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.confirm;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.idle;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.loadedList;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.logIn;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.longPressRow;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.next;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.page;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.post;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.row;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.started;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.tapRow;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.market.IntegralHistoryActivity;
import net.jaldanix.pegasus.app.activities.market.MarketActivity;
import net.jaldanix.pegasus.app.activities.market.PointProductDetailsActivity;
import net.jaldanix.pegasus.app.activities.product.ProductSolutionActivity;
import net.jaldanix.pegasus.app.activities.product.ProductSolutionDetails;
import net.jaldanix.pegasus.app.activities.usercenter.MyFavoriteActivity;
import net.jaldanix.pegasus.app.activities.usercenter.MyFavoriteDetailsActivity;
import net.jaldanix.pegasus.app.activities.usercenter.UserCenterIndexActivity;
import net.jaldanix.pegasus.app.fragments.ProductSolutionProductFragment;
import net.jaldanix.pegasus.app.fragments.ProductSolutionSolutionFragment;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

/** Jobs 19-24: products and solutions, favourites, the points market, exchanges and their history. */
@RunWith(RobolectricTestRunner.class)
public class ProductMarketTest {

	@Before
	public void setUp() {
		// Every screen and the member and favourite helpers below read from this backend, so it
		// has to be running before any activity is built.
		Backend.start();
	}

	@Test
	public void productAndSolutionTabsShowTheirCategoryPagesAndCallAPrincipal() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_solution).performClick();
		ProductSolutionActivity screen = next(home);
		// The fragment is looked up by the tag that tab builds from its class name, so it is found
		// whether it is currently shown or hidden.
		Fragment products = tab(screen, ProductSolutionProductFragment.class);
		ViewPager pager = (ViewPager) products.getView().findViewById(R.id.pager);
		// Six category pages: page 1 is checked by its title and first row, and page 0, the
		// network list, is used for the contact flow below.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("服务器", pager.getAdapter().getPageTitle(1));
		assertEquals("2U机架式服务器", text(row(loadedList(page(pager, 1).getView()), 0), R.id.txt_name));
		ListView network = loadedList(page(pager, 0).getView());
		View first = row(network, 0);
		assertEquals("千兆接入交换机", text(first, R.id.txt_name));
		assertEquals("联系电话:13700000001", text(first, R.id.txt_describe));
		// The contact icon opens a confirmation naming the row's contact, and confirm() accepts it
		// and returns its message. The call intent must then dial the number shown in that row's
		// describe text.
		first.findViewById(R.id.img_contact).performClick();
		assertTrue(confirm().contains("陈经理"));
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());

		// Switching to the second tab goes through a fragment transaction, and idle() lets it run
		// before the hidden states are checked. The product fragment is hidden rather than
		// removed.
		screen.findViewById(R.id.radio_tab2).performClick();
		idle();
		Fragment solutions = tab(screen, ProductSolutionSolutionFragment.class);
		assertTrue(products.isHidden());
		assertFalse(solutions.isHidden());
		pager = (ViewPager) solutions.getView().findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("数据中心", pager.getAdapter().getPageTitle(0));
		assertEquals("模块化数据中心", text(row(loadedList(page(pager, 0).getView()), 0), R.id.txt_name));
	}

	@Test
	public void detailsShowTheEntryAndAddItToFavouritesOnceLoggedIn() throws Exception {
		ProductSolutionActivity screen = Robolectric.buildActivity(ProductSolutionActivity.class).setup().get();
		ViewPager pager = (ViewPager) tab(screen, ProductSolutionProductFragment.class).getView().findViewById(R.id.pager);
		ListView network = loadedList(page(pager, 0).getView());
		tapRow(network, 1);
		ProductSolutionDetails details = next(screen);
		assertEquals("企业级无线AP", text(details, R.id.title_text));
		assertEquals("收藏", text(details, R.id.title_right));
		// As a guest, the favourite button opens the login screen instead of posting, so the
		// backend still holds no favourite projects.
		details.findViewById(R.id.title_right).performClick();
		assertEquals(LoginActivity.class.getName(), started(details));
		assertEquals(0, favouriteProjects().size());

		logIn(RuntimeEnvironment.getApplication(), 0);
		details.findViewById(R.id.title_right).performClick();
		// The second tap after logIn posts the favourite asynchronously. The test waits for the
		// success toast before reading back project 902, the entry opened from row 1.
		Backend.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(902, favouriteProjects().get(0).getAsJsonObject().get("ID").getAsInt());
	}

	@Test
	public void myFavouritesListOpenAndCancelProductsAndSolutions() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 0);
		// Seeds one product favourite and one solution favourite (project 601, type 1) for member
		// 1001 directly on the backend, before any screen loads them.
		post("api/product/store", "{\"memberid\":\"1001\",\"productid\":\"P2001\"}");
		Backend.get("api/project/addfavorite?MemberID=1001&ProjectID=601&Type=1");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tab4).performClick();
		UserCenterIndexActivity centre = next(home);
		centre.findViewById(R.id.btn_myfavorite).performClick();
		MyFavoriteActivity favourites = next(centre);
		ViewPager pager = (ViewPager) favourites.findViewById(R.id.pager);

		ListView products = loadedList(page(pager, 0).getView());
		assertEquals("千兆接入交换机", text(row(products, 0), R.id.txt_name));
		assertEquals("参数:48口千兆/4口万兆上行", text(row(products, 0), R.id.txt_remark));
		tapRow(products, 0);
		MyFavoriteDetailsActivity product = next(favourites);
		assertEquals("设备号:SW-5720-0001", text(product, R.id.txt_deviceno));
		// A long press and a confirmation delete the only product favourite. Once the empty-list
		// toast appears, both the list's empty view and the backend's goods array must show
		// nothing left.
		longPressRow(products, 0);
		confirm();
		Backend.settle(() -> "没有收藏信息...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, products.getEmptyView().getVisibility());
		assertEquals(0, JsonParser.parseString(Backend.get("api/product/get?type=2&memberid=1001"))
				.getAsJsonObject().getAsJsonArray("goods").size());

		ListView solutions = loadedList(page(pager, 1).getView());
		assertEquals("模块化数据中心", text(row(solutions, 0), R.id.txt_name));
		tapRow(solutions, 0);
		ProductSolutionDetails solution = next(favourites);
		assertEquals("模块化数据中心", text(solution, R.id.title_text));
		// A solution opened from favourites hides the favourite button that the catalogue's
		// details screen shows.
		assertEquals(View.GONE, solution.findViewById(R.id.title_right).getVisibility());
		longPressRow(solutions, 0);
		confirm();
		// The null check keeps the polled condition from throwing while the emptied list has no
		// empty view set yet.
		Backend.settle(() -> solutions.getEmptyView() != null
				&& solutions.getEmptyView().getVisibility() == View.VISIBLE);
		assertEquals(0, favouriteProjects().size());
	}

	@Test
	public void marketShowsBalanceProductsAndAProductsDetails() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 0);
		final MarketActivity market = openMarket();
		assertEquals("张伟", text(market, R.id.txt_name));
		ViewPager pager = (ViewPager) market.findViewById(R.id.pager);
		assertEquals("兑换记录", pager.getAdapter().getPageTitle(1));
		ListView goods = loadedList(page(pager, 0).getView());
		// The market lists four goods; row 0 costs 120, and row 2, opened here, costs 500.
		assertEquals(4, goods.getAdapter().getCount());
		assertEquals("积分：120", text(row(goods, 0), R.id.txt_integral));

		tapRow(goods, 2);
		final PointProductDetailsActivity details = next(market);
		assertEquals("蓝牙音箱", text(details, R.id.tvName));
		assertEquals("G03", text(details, R.id.tvId));
		assertEquals("白色", text(details, R.id.tvColor));
		assertEquals("积分：500", text(details, R.id.tvPoint));
		// The logo is loaded asynchronously, so the test polls until the ImageView gets a
		// drawable.
		Backend.settle(() -> ((ImageView) details.findViewById(R.id.ivLogo)).getDrawable() != null);
	}

	@Test
	public void exchangingAProductTakesAnAddressAndItsPoints() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 0);
		MarketActivity market = openMarket();
		tapRow(loadedList(page((ViewPager) market.findViewById(R.id.pager), 0).getView()), 2);
		PointProductDetailsActivity details = next(market);
		details.findViewById(R.id.btnExchange).performClick();
		address("张伟", "上海市浦东新区张江路88号", "13800000000");
		// The confirmation names the product and its cost, here 500 points.
		assertEquals("您是否需要兑换蓝牙音箱,需要500个积分", confirm());
		Backend.settle(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// Worked example: the backend's 800 minus the 500 for row 2 leaves 300. Both the server
		// and the cached preferences must hold 300, and the address typed in the dialog is cached
		// as well.
		assertEquals(300, member().get("point").getAsInt());
		ApkSharedPreferences preferences = new ApkSharedPreferences(details);
		assertEquals(300, preferences.getPoint());
		assertEquals("上海市浦东新区张江路88号", preferences.getConsigneeAdd());
	}

	@Test
	public void pointsAndExchangeHistoryShowAnExchangeFromTheList() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 0);
		MarketActivity market = openMarket();
		ListView goods = loadedList(page((ViewPager) market.findViewById(R.id.pager), 0).getView());
		// The exchange button on the row starts the same address-then-confirm flow without opening
		// details, here for the 120-point item.
		row(goods, 0).findViewById(R.id.btn_change).performClick();
		address("张伟", "上海市浦东新区张江路88号", "13800000000");
		assertEquals("您是否需要兑换定制保温杯,需要120个积分", confirm());
		Backend.settle(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

		market = openMarket();
		// Reopening the market shows the new server balance: 800 minus 120 gives 680.
		assertEquals("680", text(market, R.id.txt_intgrial));
		View exchange = row(loadedList(page((ViewPager) market.findViewById(R.id.pager), 1).getView()), 0);
		assertEquals("定制保温杯", text(exchange, R.id.txt_name));
		// Rows on the exchange-history page hide the exchange button.
		assertEquals(View.GONE, exchange.findViewById(R.id.btn_change).getVisibility());

		market.findViewById(R.id.linear_details).performClick();
		IntegralHistoryActivity points = next(market);
		ListView list = loadedList(points.getWindow().getDecorView());
		// The points history has three rows. Row 1 is the exchange, shown as -120, and row 2 shows
		// 800.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("积分兑换", text(row(list, 1), R.id.txt_name));
		assertEquals("-120", text(row(list, 1), R.id.txt_point));
		assertEquals("800", text(row(list, 2), R.id.txt_point));
	}

	@Test
	public void exchangeNeedsLoginEnoughPointsAndAFullAddress() throws Exception {
		// No logIn here, so the first exchange tap must send the guest to the login screen.
		MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
		ListView goods = loadedList(page((ViewPager) market.findViewById(R.id.pager), 0).getView());
		row(goods, 0).findViewById(R.id.btn_change).performClick();
		assertEquals(LoginActivity.class.getName(), started(market));

		logIn(RuntimeEnvironment.getApplication(), 800);
		// With 800 points, row 3 is too dear: only a toast appears, and no address dialog is
		// opened.
		row(goods, 3).findViewById(R.id.btn_change).performClick();
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		row(goods, 0).findViewById(R.id.btn_change).performClick();
		// address() submits with an empty name, which is rejected by toast. The dialog is then
		// reused: the name is filled, but the phone is given only ten digits.
		Dialog dialog = address("", "上海市浦东新区张江路88号", "13800000000");
		assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.edit_name)).setText("张伟");
		((EditText) dialog.findViewById(R.id.edit_phonenumber)).setText("1380000000");
		dialog.findViewById(R.id.btn_sumbit).performClick();
		assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
		// The rejected dialog stays open, and no points leave the backend, which still holds 800.
		assertTrue(dialog.isShowing());
		assertEquals(800, member().get("point").getAsInt());
	}

	@Test
	public void theServersBalanceDecidesWhenTheCachedOneIsStale() throws Exception {
		// logIn is given 5000 while the backend's member holds 800. The details screen is built
		// straight from intent extras for a 5000-point item.
		logIn(RuntimeEnvironment.getApplication(), 5000);
		Intent intent = new Intent().putExtra("id", "G04").putExtra("name", "平板电脑").putExtra("color", "深空灰")
				.putExtra("point", "5000").putExtra("picUrl", "images/gift4.png");
		PointProductDetailsActivity details = Robolectric.buildActivity(PointProductDetailsActivity.class, intent).setup().get();
		details.findViewById(R.id.btnExchange).performClick();
		address("张伟", "上海市浦东新区张江路88号", "13800000000");
		confirm();
		// The exchange is refused with the server's insufficient-points message. The backend keeps
		// 800, and the cached 5000 is left as it was.
		Backend.settle(() -> "兑换失败：您当前积分已不够兑换该商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(800, member().get("point").getAsInt());
		assertEquals(5000, new ApkSharedPreferences(details).getPoint());
	}

	/** Opens the points market from home and waits for the server's balance. */
	private static MarketActivity openMarket() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_market).performClick();
		final MarketActivity market = next(home);
		// The balance is read from the backend first, so settle can wait until the header's points
		// text shows exactly that value.
		final String balance = member().get("point").getAsString();
		Backend.settle(() -> text(market, R.id.txt_intgrial).equals(balance));
		return market;
	}

	/** Fills the address dialog that is showing and submits it. */
	private static Dialog address(String name, String address, String phone) {
		// The caller must already have opened the address dialog, since this takes whichever
		// dialog was shown last.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
		((EditText) dialog.findViewById(R.id.edit_address)).setText(address);
		((EditText) dialog.findViewById(R.id.edit_phonenumber)).setText(phone);
		dialog.findViewById(R.id.btn_sumbit).performClick();
		// idle() runs the work posted by submit, so the confirmation or the validation toast
		// exists once this returns.
		idle();
		return dialog;
	}

	private static Fragment tab(ProductSolutionActivity screen, Class<?> type) {
		return screen.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	private static JsonArray favouriteProjects() {
		// Type 1 favourites are solution projects of member 1001; the array is empty when none are
		// stored.
		return JsonParser.parseString(Backend.get("api/project/getfavorite?MemberID=1001&Type=1")).getAsJsonObject()
				.getAsJsonArray("projects");
	}

	private static JsonObject member() {
		// The backend's record for member 1001, whose "point" field is the server-side balance the
		// tests compare against.
		return JsonParser.parseString(Backend.get("api/user/get?memberid=1001")).getAsJsonObject();
	}
}
