package com.dorravia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.database.SPManager;
import com.dorravia.control.network.Net;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.D;

import org.junit.Test;

public class SysMsgTest extends AppTestBase {

	private static View row(Activity activity, int position, View recycled) {
		ListView list = activity.findViewById(R.id.list_msg);
		return list.getAdapter().getView(position, recycled, list);
	}

	private static TextView title(View row) {
		return row.findViewById(R.id.title_text);
	}

	private static int body(View row) {
		return row.findViewById(R.id.layout_msg).getVisibility();
	}

	@Test
	public void messagesFetchedAtStartAreListedReadAndDeleted() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.icon_set_layout);
		waitUntil(() -> shown(main, R.id.sysMsg_notify_img));
		assertEquals(2, D.findAllSysMsg(app).size());
		assertEquals(2, SPManager.getInstance().getSysMsgVersion(app));

		click(main, R.id.system_msg);
		Activity messages = follow(main);
		assertFalse(SPManager.getInstance().getIsNewSysMsg(app));
		View first = row(messages, 0, null);
		assertEquals("Service hours", title(first).getText().toString());
		assertEquals("Welcome", title(row(messages, 1, null)).getText().toString());
		assertEquals(Color.BLACK, title(first).getCurrentTextColor());
		first.findViewById(R.id.layout_title).performClick();
		assertEquals(View.VISIBLE, body(first));
		assertEquals(Color.GRAY, title(first).getCurrentTextColor());
		assertEquals(View.GONE, body(row(messages, 1, first)));

		click(main, R.id.system_msg);
		messages = follow(main);
		assertEquals(Color.GRAY, title(row(messages, 0, null)).getCurrentTextColor());
		View second = row(messages, 1, null);
		assertEquals(Color.BLACK, title(second).getCurrentTextColor());
		second.findViewById(R.id.layout_title).performLongClick();
		clickDialog(R.id.dialog_btn2);
		assertEquals(2, D.findAllSysMsg(app).size());
		second.findViewById(R.id.layout_title).performLongClick();
		clickDialog(R.id.dialog_btn1);
		assertEquals(1, ((ListView) messages.findViewById(R.id.list_msg)).getAdapter().getCount());
		assertEquals("Service hours", D.findAllSysMsg(app).get(0).getTitle_en());

		assertEquals(Net.MESSAGE_FALSE, Net.getSysMsg(app));
		assertEquals(1, D.findAllSysMsg(app).size());
		assertFalse(SPManager.getInstance().getIsNewSysMsg(app));
	}
}
