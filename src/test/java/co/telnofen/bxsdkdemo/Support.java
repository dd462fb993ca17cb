/*
 * Shared test steps: run the main looper, put rows into the Bmob stand-in, log a user in, and read
 * what the app started or showed.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.fragments.FragmentFactory;
import co.telnofen.bxsdkdemo.ui.main.MainActivity;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public final class Support {

    private Support() {
    }

    /** Runs what is due on the main looper, frames included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Rows of the listener's table whose columns equal the given values (key, value, ...). */
    public static <T> List<T> find(Found<T> found, String... where) {
        BmobQuery<T> query = new BmobQuery<>();
        for (int i = 0; i < where.length; i += 2) {
            query.addWhereEqualTo(where[i], where[i + 1]);
        }
        query.findObjects(found);
        idle();
        return found.rows;
    }

    /** Made as {@code new Found<Row>() { }}, so that the query reads its table from the type. */
    public abstract static class Found<T> extends FindListener<T> {
        List<T> rows;

        @Override
        public void done(List<T> list, BmobException e) {
            rows = list;
        }
    }

    /** Takes the device off the network, so that the Bmob cloud can't be reached. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static <T extends BmobObject> T save(T row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        idle();
        return row;
    }

    /** Signs a new user up through the stand-in, which leaves the user logged in. */
    public static MyUser login(String userName) {
        MyUser user = new MyUser();
        user.setUsername(userName);
        user.setPassword("secret");
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
            }
        });
        idle();
        return LoginUtils.getInstance().getUser();
    }

    public static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the launcher screen as in a new process: Robolectric keeps statics across tests, so
     * FragmentFactory's tab cache is emptied first.
     */
    public static MainActivity startMain() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FragmentFactory.class, "fragmentMap")).clear();
        return start(MainActivity.class);
    }

    /** The next activity the app started, checked against the expected class. */
    public static Intent started(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Nothing more was started. */
    public static void noneStarted() {
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The row view at a RecyclerView position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
