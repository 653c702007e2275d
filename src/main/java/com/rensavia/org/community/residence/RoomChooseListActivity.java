/*
 * Lets the user pick a room in a community and bind it. The community id and phone number come
 * from the launching intent. getData fetches the room list, and each room shows as a two-line row
 * of room name and owner name. Tapping a row posts a bind request that also carries the card code;
 * on success the screen shows a toast, broadcasts bindOk and closes.
 */
package com.rensavia.org.community.residence;

import android.content.Intent;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.community.model.ResidenceModel.RoomResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomChooseListActivity extends BaseActivity {
    String communityID;
    String mobilePhone;
    ListView roomList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_room_choose);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("选择房间");
        roomList = findViewById(R.id.room_list);
    }

    @Override
    public void initDefaultData(Intent intent) {
        // Either extra is null if the intent lacks it; both values are sent unchanged in both
        // requests.
        communityID = intent.getStringExtra("communityID");
        mobilePhone = intent.getStringExtra("mobilePhone");
    }

    @Override
    public void getData() {
        // Requests the rooms as a list of RoomResponse, with a loading dialog attached to the
        // handler; errors and empty replies change nothing on screen.
        new HttpUtils().setUrl("http://api.community.example:8080/community/api/realty/getRoomList")
                .setParams("communityID", communityID, "mobilePhone", mobilePhone)
                .setMode(HttpUtils.Mode.List).setClass(RoomResponse.class)
                .post(new HttpHandler(commomUtil.showLoadDialog()) {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        showRooms(getList(msg));
                    }
                });
    }

    /**
     * Builds one map per room with the keys room and owner, which SimpleAdapter binds to the two
     * text lines of the stock row layout.
     */
    void showRooms(final List<RoomResponse> rooms) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (RoomResponse room : rooms) {
            Map<String, String> row = new HashMap<>();
            row.put("room", room.getRoomName());
            row.put("owner", room.getOwnerName());
            rows.add(row);
        }
        roomList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"room", "owner"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Rows keep the order of rooms, so the clicked position indexes straight back into the
        // list.
        roomList.setOnItemClickListener((parent, view, position, id) -> bindRoom(rooms.get(position).getRoomId()));
    }

    void bindRoom(String roomId) {
        // Sends community, room, phone and card code; nothing happens on an error or an empty
        // reply.
        new HttpUtils().setUrl("http://api.community.example:8080/community/api/realty/bindRoom")
                .setParams("communityID", communityID, "roomId", roomId, "mobilePhone", mobilePhone, "cardCode", cardCode)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler(commomUtil.showLoadDialog()) {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        showToast("绑定成功");
                        // Broadcasts bindOk for any registered receiver, then closes this screen.
                        sendBroadcast(new Intent("bindOk"));
                        finish();
                    }
                });
    }
}
