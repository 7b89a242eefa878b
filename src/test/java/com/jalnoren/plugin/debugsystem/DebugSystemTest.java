package com.jalnoren.plugin.debugsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnoren.app.App;
import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;
import com.jalnoren.debug.command.ButtonCommand;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.debugsystem.adapter.AnalyticsAdapter;
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;
import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.jalnoren.plugin.debugsystem.manage.NetworkManager;
import com.jalnoren.plugin.debugsystem.ui.ConsoleActivity;
import com.jalnoren.plugins.pao.DebugSystemPao;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The debug plugin: created only in debug mode, HTTP monitoring, the console with command pages,
 * the log tabs and the analytics tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSystemTest {

    /** Starts the app anew in debug mode (manifest IS_DEBUG), its shared HTTP client not yet built, as in a new process. */
    @Before
    public void debugOn() throws Exception {
        // IS_DEBUG is set in the installed package's metadata, which App.onCreate reads below.
        Shadows.shadowOf(App.get().getPackageManager()).getInternalMutablePackageInfo(App.get().getPackageName())
                .applicationInfo.metaData.putBoolean("IS_DEBUG", true);
        // These cached statics are cleared so that the next ApiManager.client() is built afresh
        // with debug on; the names must match ApiManager's fields.
        for (String name : new String[]{"client", "gsonInstance", "stringInstance"}) {
            Field field = ApiManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Running onCreate again creates the plugins with debug on.
        App.get().onCreate();
    }

    /**
     * Five rounds, each 50 ms of real time for the worker-thread filter and then 1 s of
     * main-looper time for the posted list updates.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50); // the log pages filter on a worker thread
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Texts of the tv_msg rows of a list */
    private static List<String> rows(RecyclerView rv) {
        // A RecyclerView creates rows only during layout; 1000x20000 px is large enough to hold
        // every row of these tests.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_msg)).getText().toString());
        }
        return texts;
    }

    @Test
    public void pluginIsCreatedOnlyInDebugMode() {
        assertTrue(PluginUtil.getPlugin("DebugSystem") instanceof PluginDebugSystem);
        App.get().debug = false;
        // Re-initialising the plugin manager with debug off must leave the DebugSystem plugin out.
        PluginManager.get().init();
        assertNull(PluginUtil.getPlugin("DebugSystem"));
        DebugSystemPao.sendAppLog(Log.INFO, null, "t", "dropped"); // no plugin: nothing happens
    }

    @Test
    public void appHttpIsMonitored() throws Exception {
        // The calls made during start must finish first, so that get(0) below is this request.
        while (ApiManager.client().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10); // the start's own calls (no server here) end first
        }
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        System.setProperty(ApiManager.SERVER_PROPERTY, server.url("/").toString());
        // The URL names app.example; the server property set above is what takes it to the mock
        // server.
        try (Response response = ApiManager.client().newCall(new Request.Builder().url("http://app.example/monitored").build()).execute()) {
            assertEquals("ok", response.body().string());
        } finally {
            System.clearProperty(ApiManager.SERVER_PROPERTY);
            server.shutdown();
        }
        HttpGroup group = NetworkManager.getInstance().getHttpGroups().get(0);
        assertTrue(group.getUrl().endsWith("/monitored"));
        assertEquals(200, group.getCode());
        assertTrue(group.getTimeConsuming() > 0);
    }

    @Test
    public void requestsEndingTogetherAreAllKept() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        NetworkManager.getInstance().addLoggingInterceptor(builder);
        // This interceptor answers every call without a network, so only the monitor's bookkeeping
        // is tested.
        OkHttpClient client = builder.addInterceptor(chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200).message("ok").body(ResponseBody.create("", null)).build()).build();
        // Earlier tests' records may remain, so the count is checked relative to this value.
        int before = NetworkManager.getInstance().getHttpGroups().size();
        List<Thread> threads = new ArrayList<>();
        // 4 threads x 1000 calls must add exactly 4000 records; any record lost to concurrent ends
        // makes the count short.
        for (int t = 0; t < 4; t++) {
            threads.add(new Thread(() -> {
                for (int i = 0; i < 1000; i++) {
                    try (Response response = client.newCall(new Request.Builder().url("http://app.example/" + i).build()).execute()) {
                        assertEquals(200, response.code());
                    } catch (Exception e) {
                        // An exception here ends only this worker thread, not the test; the count
                        // check below is what fails.
                        throw new IllegalStateException(e);
                    }
                }
            }));
            threads.get(t).start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(before + 4000, NetworkManager.getInstance().getHttpGroups().size());
    }

    @Test
    public void entryOpensConsoleWithCommandPagesThenLogTabs() {
        final boolean[] clicked = {false};
        // The command page is registered before Main is built, so the console shows it.
        DebugSystemPao.addCommandPage(new CommandPage.Builder("页A").addCommandGroup(new CommandGroup() {
            @Override
            public void initData() {
                addCommand(new ButtonCommand("命令1", v -> clicked[0] = true));
            }
        }).build());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The debug entry is the last view added to the content.
        View entry = content.getChildAt(content.getChildCount() - 1);
        entry.performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ConsoleActivity.class.getName(), intent.getComponent().getClassName());

        Activity console = Robolectric.buildActivity(ConsoleActivity.class, intent).setup().get();
        TabLayout tabs = console.findViewById(R.id.tab_layout);
        // The log tabs follow the command pages: the analytics tab is eighth from the end and the
        // routing tab is last.
        int pages = ((ViewPager) console.findViewById(R.id.tab_vp)).getAdapter().getCount();
        assertEquals(pages, tabs.getTabCount());
        assertEquals("数据统计", tabs.getTabAt(pages - 8).getText());
        assertEquals("路由相关", tabs.getTabAt(pages - 1).getText());
        int index = 0;
        while (!"页A".equals(tabs.getTabAt(index).getText())) {
            index++;
        }
        ((ViewPager) console.findViewById(R.id.tab_vp)).setCurrentItem(index);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Button> buttons = new ArrayList<>();
        // The command buttons sit inside the pager's page, so the whole decor view is searched for
        // them.
        collectButtons(console.getWindow().getDecorView(), buttons);
        for (Button button : buttons) {
            if ("命令1".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        assertTrue(clicked[0]);
    }

    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void appLogPageFiltersOrdersAndShowsTrace() throws Exception {
        StackTraceElement[] trace = new Exception().getStackTrace();
        DebugSystemPao.sendAppLog(Log.ERROR, trace, "zz_tag", "zz first");
        DebugSystemPao.sendAppLog(Log.INFO, trace, "zz_tag", "zz two");
        DebugSystemPao.sendAppLog(Log.INFO, trace, "other", "unrelated");
        Activity console = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        TabLayout tabs = console.findViewById(R.id.tab_layout);
        ((ViewPager) console.findViewById(R.id.tab_vp)).setCurrentItem(tabs.getTabCount() - 7);
        settle();
        View page = console.findViewById(R.id.rv_log);
        // The search box and the order toggle are in the list's grandparent.
        View root = (View) page.getParent().getParent();
        ((EditText) root.findViewById(R.id.et_search)).setText("zz ");
        settle();
        RecyclerView rv = (RecyclerView) page;
        assertEquals(List.of("zz two", "zz first"), rows(rv));

        // The order toggle switches to oldest first.
        root.findViewById(R.id.tv_order).performClick();
        settle();
        assertEquals(List.of("zz first", "zz two"), rows(rv));

        // the level letter chip fills the search box: only the error log stays
        RecyclerView chips = rv.getChildAt(0).findViewById(R.id.rv_tag);
        chips.measure(0, 0);
        chips.layout(0, 0, 1000, 100);
        chips.getChildAt(0).performClick();
        settle();
        assertEquals("e", ((EditText) root.findViewById(R.id.et_search)).getText().toString());
        assertTrue(rows(rv).contains("zz first"));
        assertFalse(rows(rv).contains("zz two"));

        // The trace list has one row for each stack element passed with the log.
        rv.getChildAt(0).performClick(); // opens the trace drawer
        RecyclerView traceList = root.findViewById(R.id.rv_stack_trace);
        assertEquals(trace.length, traceList.getAdapter().getItemCount());
    }

    @Test
    public void analyticsRowShowsContentMatchedInOtherCase() {
        // The keyword "event" matches "Event" regardless of case, and the row shows the content in
        // its original case.
        AnalyticsAdapter adapter = new AnalyticsAdapter(App.get(), List.of(new AnalyticsBean(0, new String[]{"Event"}, 0, null)));
        adapter.setKeyWord("event");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(App.get()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("[\"Event\"]", ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void analyticsPageSearchesBySource() throws Exception {
        DebugSystemPao.sendUmengLog("um_event_q", "label");
        DebugSystemPao.sendAiolosLog("aiolos_event_q", "label");
        Activity console = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        TabLayout tabs = console.findViewById(R.id.tab_layout);
        ((ViewPager) console.findViewById(R.id.tab_vp)).setCurrentItem(tabs.getTabCount() - 8);
        settle();
        RecyclerView rv = console.findViewById(R.id.rv_content);
        ((EditText) ((View) rv.getParent()).findViewById(R.id.et_search)).setText("友盟");
        settle();
        List<String> rows = rows(rv);
        assertTrue(rows.contains("[\"um_event_q\",\"label\"]"));
        assertFalse(rows.contains("[\"aiolos_event_q\",\"label\"]"));
    }
}
