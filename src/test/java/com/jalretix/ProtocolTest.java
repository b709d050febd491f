/*
 * Checks two things. Each platform message type must come back whole after encode, then decode
 * into a fresh instance of the same class. Signature.getSign must depend on which parameters are
 * sent and on their values, but not on map order.
 */
package com.jalretix;

import com.util.Signature;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Job 17: the platform's messages through the 3DES codec, and the request signature. */
public class ProtocolTest {

    /**
     * decode fills the empty instance from the other's encoding; the check then compares getT()
     * and the toString() text, so it covers exactly the fields toString prints.
     */
    private static void roundTrip(BaseMessage sent, BaseMessage received) {
        received.decode(sent.encode());
        assertEquals(sent.getT(), received.getT());
        assertEquals(sent.toString(), received.toString());
    }

    @Test
    public void everyMessageComesBackWithEveryFieldEvenWithSharpsAndEmptyLastFields() {
        NewOrderMessage order = new NewOrderMessage();
        order.setPassenger_createtime(1797598697532L);
        order.setPassenger_phone("66100001");
        order.setPassenger_id(7);
        // The # inside these values must come back unchanged in the decoded message.
        order.setStart_position("Rua #5");
        order.setStart_location("113.5439,22.1987");
        order.setEnd_position("Tower #1");
        order.setEnd_location("113.536,22.18");
        order.setGift(10);
        roundTrip(order, new NewOrderMessage());

        NewOrderResultMessage orderResult = new NewOrderResultMessage();
        orderResult.setOrder_sn("QC202612180001");
        orderResult.setPassenger_id(7);
        orderResult.setResult(1);
        orderResult.setCreatetime(1797598697999L);
        // Empty strings like this desc, and the empty image and picture fields below, must survive
        // as empty fields for toString to match.
        orderResult.setDesc("");
        roundTrip(orderResult, new NewOrderResultMessage());

        CancelOrderMessage cancel = new CancelOrderMessage();
        cancel.setOrder_sn("QC202612180001");
        cancel.setPassenger_id(7);
        cancel.setDesc("late #2");
        roundTrip(cancel, new CancelOrderMessage());
        CancelOrderResultMessage cancelResult = new CancelOrderResultMessage();
        cancelResult.setOrder_sn("QC202612180001");
        cancelResult.setResult(1);
        cancelResult.setDesc("");
        roundTrip(cancelResult, new CancelOrderResultMessage());

        OrderReceiveResultMessage taken = new OrderReceiveResultMessage();
        taken.setOrder_sn("QC202612180001");
        taken.setCar_id(101);
        taken.setPlate_number("MX-12-34");
        taken.setDriver_id(1);
        taken.setDriver_name("Chan #1");
        taken.setDriver_phone("66881234");
        taken.setCredit_score(98);
        taken.setDriver_image("");
        roundTrip(taken, new OrderReceiveResultMessage());

        UpdateOrderStatusMessage status = new UpdateOrderStatusMessage();
        status.setOrder_sn("QC202612180001");
        status.setUpdatetime(1797598698000L);
        status.setOrder_state(6);
        status.setDesc("");
        roundTrip(status, new UpdateOrderStatusMessage());

        // Messages built by constructors go through the same check as those filled by setters.
        roundTrip(new OfflineMessage("device-1", 1797598697L), new OfflineMessage());
        roundTrip(new GpsCmdMessage(5, "1"), new GpsCmdMessage());
        // The nested list of two GpsBean entries, one with a 0 among its values, is compared
        // through GpsMessage's toString like the rest.
        roundTrip(new GpsMessage("QC202612180001", 1, new ArrayList<>(Arrays.asList(
                new GpsBean(1797598698000L, 90, 113.54, 22.19, 30.5, 113.545, 22.187, 101),
                new GpsBean(1797598699000L, 180, 113.541, 22.191, 0, 113.546, 22.188, 101)))), new GpsMessage());

        AssignOrderDriverNumMessage assign = new AssignOrderDriverNumMessage();
        assign.setOrder_sn("QC202612180001");
        assign.setCar_num(3);
        roundTrip(assign, new AssignOrderDriverNumMessage());
        GrabOrderMessage grab = new GrabOrderMessage();
        grab.setOrder_sn("QC202612180001");
        grab.setCar_id(101);
        grab.setDriver_id(1);
        roundTrip(grab, new GrabOrderMessage());
        GrabOrderResultMessage grabResult = new GrabOrderResultMessage();
        grabResult.setOrder_sn("QC202612180001");
        grabResult.setResult(1);
        grabResult.setCar_id(101);
        grabResult.setDriver_id(1);
        grabResult.setPassenger_name("Lee #3");
        grabResult.setPassenger_phone("66100001");
        grabResult.setPassenger_username("66100001");
        grabResult.setPassenger_picture("");
        roundTrip(grabResult, new GrabOrderResultMessage());
        PushOrderMessage push = new PushOrderMessage();
        push.setOrder_sn("QC202612180001");
        push.setCreatetime(1797598697999L);
        push.setPassenger_phone("66100001");
        push.setStart_position("Rua #5");
        push.setStart_location("113.5439,22.1987");
        push.setEnd_position("Tower #1");
        push.setEnd_location("113.536,22.18");
        push.setGift(5);
        push.setPassenger_type(1);
        roundTrip(push, new PushOrderMessage());

        // Here the empty value sits between other fields, not at the end as in TtsMessage below.
        roundTrip(new MachineInfoMessage("sim-1", "user", "secret", 101, "", "net"), new MachineInfoMessage());
        roundTrip(new RegMessage("sn-1", "15", 2), new RegMessage());
        roundTrip(new TtsArrivedMessage("sn-1", 4, 101, 1797598698000L, 1797598699000L), new TtsArrivedMessage());
        roundTrip(new TtsMessage(4, 1797598698000L, 2, ""), new TtsMessage());
        // A value containing : and / must also come back unchanged.
        roundTrip(new UpdateInfoMessage("http://127.0.0.1:8080/app.apk", 2), new UpdateInfoMessage());
    }

    @Test
    public void theSignatureCoversEveryParameterWhateverTheirOrder() {
        // The LinkedHashMap iterates phone, type, lang; the HashMap holds the same pairs put in
        // reverse, so equal signatures show getSign does not follow iteration order.
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("phone", "66100001");
        sent.put("type", "1");
        sent.put("lang", "0");
        Map<String, String> reordered = new HashMap<>();
        reordered.put("lang", "0");
        reordered.put("type", "1");
        reordered.put("phone", "66100001");
        assertEquals(Signature.getSign(sent), Signature.getSign(reordered));

        // Changing one value must change the signature.
        reordered.put("phone", "66100002");
        assertNotEquals(Signature.getSign(sent), Signature.getSign(reordered));
        // With phone restored, adding a key that sent lacks must still change the signature, so
        // extra parameters are signed too.
        reordered.put("phone", "66100001");
        reordered.put("phone_area_code", "853");
        assertNotEquals(Signature.getSign(sent), Signature.getSign(reordered));
    }
}
