package com.peltatra;

import static com.peltatra.AppRun.click;
import static com.peltatra.AppRun.clickInDialog;
import static com.peltatra.AppRun.next;
import static com.peltatra.AppRun.texts;
import static com.peltatra.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.activity.ChatContactsListActivity;
import com.peltatra.activity.ChatDetailActivity;
import com.peltatra.activity.ChatGroupListActivity;
import com.peltatra.activity.ChatGroupManageActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.TalkActivity;
import com.peltatra.bean.ContactSortModel;
import com.peltatra.fragment.ChatListFragment;
import com.peltatra.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Test
    public void chatWithADriverFromTheChatTab() {
        ActivityController<MainActivity> app = main();
        MainActivity main = app.get();
        View tab = chatTab(main);
        tab.findViewById(R.id.rl_sound).performClick();
        clickInDialog(R.id.tv_right);
        assertEquals(true, SharedPreferencesUtils.get("PlaySound", false));
        tab.findViewById(R.id.tv_refresh).performClick();
        app.pause();
        ChatContactsListActivity contacts = next(ChatContactsListActivity.class);
        pick(contacts, "王芳");
        ChatDetailActivity chat = next(ChatDetailActivity.class);
        assertEquals("王芳", chat.getActionBar().getTitle());
        find(chat.getWindow().getDecorView(), EditText.class, "").setText("明早七点装货");
        find(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
        chat.finish();
        app.resume();
        until("the conversation", () -> texts(tab).contains("王芳\n明早七点装货"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.v_chat_red).getVisibility());
        // the count asked a second after a resume comes when the screen is gone
        app.pause().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void createManageAndDissolveAGroup() {
        ActivityController<ChatGroupListActivity> list = myGroups();
        ChatGroupListActivity groups = list.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(groups, R.id.bt_add);
        ChatContactsListActivity contacts = next(ChatContactsListActivity.class);
        pick(contacts, "李强");
        pick(contacts, "陈静");
        click(contacts, R.id.bt_post);
        until("the new group", contacts::isFinishing);
        list.pause().resume();
        until("the group listed", () -> texts(groups.findViewById(R.id.list)).contains("张伟、陈静、李强"));
        assertEquals(R.drawable.group_my, icon(groups, "张伟、陈静、李强"));
        assertEquals(R.drawable.group_other, icon(groups, "青岛一车队"));
        ActivityController<ChatGroupManageActivity> screen = manage(groups, "张伟、陈静、李强");
        ChatGroupManageActivity manage = screen.get();

        click(manage, R.id.ll_name);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("装货群");
        clickInDialog(R.id.tv_right);
        until("the new name", () -> texts(manage.findViewById(R.id.ll_name)).contains("装货群"));

        tile(manage, 3);
        contacts = next(ChatContactsListActivity.class);
        pick(contacts, "王芳");
        click(contacts, R.id.bt_post);
        until("the member added", contacts::isFinishing);
        screen.pause().resume();
        until("four members", () -> members(manage) == 4);

        tile(manage, 5);
        contacts = next(ChatContactsListActivity.class);
        pick(contacts, "李强");
        click(contacts, R.id.bt_post);
        until("the member removed", contacts::isFinishing);
        screen.pause().resume();
        until("three members", () -> members(manage) == 3);
        assertFalse(texts(manage.findViewById(R.id.list)).contains("李强"));

        click(manage, R.id.ll_release);
        clickInDialog(R.id.tv_right);
        until("the group dissolved", manage::isFinishing);
        list.pause().resume();
        until("the groups reloaded", () -> texts(groups.findViewById(R.id.list)).contains("青岛一车队"));
        assertFalse(texts(groups.findViewById(R.id.list)).contains("装货群"));
    }

    /** A member who doesn't lead the group: empty names and empty picks are refused, removing and dissolving too. */
    @Test
    public void onlyTheLeaderRemovesMembersOrDissolves() {
        ChatGroupManageActivity manage = manage(myGroups().get(), "青岛一车队").get();
        click(manage, R.id.ll_name);
        clickInDialog(R.id.tv_right);
        assertEquals("输入群名！", ShadowToast.getTextOfLatestToast());

        tile(manage, 5);
        ChatContactsListActivity contacts = next(ChatContactsListActivity.class);
        until("the members", () -> contacts.<ListView>findViewById(R.id.list).getCount() == 3);
        click(contacts, R.id.bt_post);
        assertEquals("请选择成员！", ShadowToast.getTextOfLatestToast());
        pick(contacts, "王芳");
        click(contacts, R.id.bt_post);
        until("the refusal", () -> "只有群主可以移除成员".equals(ShadowToast.getTextOfLatestToast()));

        click(manage, R.id.ll_release);
        clickInDialog(R.id.tv_right);
        until("the refusal", () -> "只有群主可以解散群组".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manage.isFinishing());
    }

    @Test
    public void voiceIntercomRecordSendAndPlay() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        MainActivity main = AppRun.login();
        click(main, R.id.rl_talk);
        TalkActivity talk = next(TalkActivity.class);
        RecyclerView list = talk.findViewById(R.id.list);
        until("the voice messages", () -> list.getAdapter().getItemCount() == 8);
        assertEquals(7, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());

        talk(talk, true, 2);
        assertEquals("正在发送...", ShadowToast.getTextOfLatestToast());
        until("the new voice", () -> list.getAdapter().getItemCount() == 9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        View newest = list.findViewHolderForAdapterPosition(8).itemView;
        assertTrue(texts(newest), texts(newest).matches("张伟\n.*\n[23]''\n"));

        newest.findViewById(R.id.ll_bg).performClick();
        until("the voice played", () -> !played.isEmpty());
        File file = new File(Environment.getExternalStorageDirectory(), "PeltaTra").listFiles()[0];
        assertEquals(DataSource.toDataSource(file.getPath()), played.get(0));
        assertTrue(file.length() > 44);
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(talk, "mMediaPlayer").isPlaying());
    }

    /** Released at once or dragged off the button, a recording isn't sent. */
    @Test
    public void shortOrDraggedOffVoiceIsNotSent() {
        MainActivity main = AppRun.login();
        click(main, R.id.tv_tab_4);
        click(main, R.id.ll_voice);
        TalkActivity talk = next(TalkActivity.class);
        talk(talk, true, 0);
        assertEquals("内容太短！", ShadowToast.getTextOfLatestToast());
        talk(talk, false, 2);
        assertEquals("取消发送", ShadowToast.getTextOfLatestToast());
        until("the list", () -> talk.<RecyclerView>findViewById(R.id.list).getAdapter().getItemCount() == 8);
    }

    /** Logs in and starts the app again, keeping the controller to leave the screen and come back. */
    private static ActivityController<MainActivity> main() {
        AppRun.login().finish();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** As AppRun.next, keeping the controller. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Shows the chat tab and answers its view. */
    private static View chatTab(MainActivity main) {
        click(main, R.id.tv_tab_3);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no chat tab");
    }

    /** Chat tab > contacts > my groups. */
    private static ActivityController<ChatGroupListActivity> myGroups() {
        chatTab(main().get()).findViewById(R.id.tv_refresh).performClick();
        click(next(ChatContactsListActivity.class), R.id.bt_group);
        return open(ChatGroupListActivity.class);
    }

    /** Opens the group's chat from my groups, then its manage screen. */
    private static ActivityController<ChatGroupManageActivity> manage(ChatGroupListActivity groups, String name) {
        RecyclerView list = groups.findViewById(R.id.list);
        until("the group " + name, () -> texts(list).contains(name));
        ((View) find(list, TextView.class, name).getParent()).performClick();
        ChatDetailActivity chat = next(ChatDetailActivity.class);
        shadowOf(chat).clickMenuItem(R.id.menu_more);
        ActivityController<ChatGroupManageActivity> manage = open(ChatGroupManageActivity.class);
        until("the members", () -> members(manage.get()) > 0);
        return manage;
    }

    /** The resource of the icon beside the group of that name. */
    private static int icon(ChatGroupListActivity groups, String name) {
        View row = (View) find(groups.findViewById(R.id.list), TextView.class, name).getParent();
        return shadowOf(row.<ImageView>findViewById(R.id.iv_group).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the contacts and taps the one of that name. */
    private static void pick(ChatContactsListActivity contacts, String name) {
        ListView list = contacts.findViewById(R.id.list);
        until("the contacts", () -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            if (((ContactSortModel) list.getItemAtPosition(i)).getName().equals(name)) {
                View row = list.getAdapter().getView(i, null, list);
                if (row.findViewById(R.id.cb_check).getVisibility() == View.VISIBLE) {
                    row.findViewById(R.id.ll_layout).performClick();
                } else {
                    list.performItemClick(row, i, i);
                }
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** Taps the member grid's tile at that position (after the members: add, then remove). */
    private static void tile(ChatGroupManageActivity manage, int position) {
        RecyclerView list = manage.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img).performClick();
    }

    private static int members(ChatGroupManageActivity manage) {
        return manage.<RecyclerView>findViewById(R.id.list).getAdapter().getItemCount() - 2;
    }

    /** Holds the talk button for the seconds given, on it or dragged above it, and lets go. */
    private static void talk(TalkActivity talk, boolean onButton, int seconds) {
        View button = talk.findViewById(R.id.iv_talk);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long end = System.currentTimeMillis() + seconds * 1000L;
        until("the button held", () -> System.currentTimeMillis() >= end);
        if (!onButton) { // a finger held still on the button sends no move
            button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 0, 0));
        }
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, onButton ? y : 0, 0));
    }

    /** The first view of that type in the tree whose text starts with the given one. */
    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && ((TextView) view).getText().toString().startsWith(text)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
