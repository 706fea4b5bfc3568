/*
 * Builds message-centre entries as JSON and checks what ChatMessage2.fromJson reads from them. The
 * message helper fills MsgId, Datetime, Text, Type and State, and each case then adds or removes
 * keys. The cases cover an extended message with buttons, a bargain whose button is ignored, two
 * type names that differ from their enum names, an unknown type and state, and two messages that
 * fromJson rejects with null.
 */
package com.cynelia.data.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a message-centre entry is read: its type and state by their wire names, buttons only on
 * extended messages, unknown names falling back to plain read text, and a message missing a
 * required key or carrying a broken item dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessage2RulesTest {

    @Test
    public void typeStateAndButtonsAreReadByTheirWireNames() throws Exception {
        // ChatId has spaces around it to show that it is trimmed, and theId is read into
        // relatedId.
        ChatMessage2 refund = ChatMessage2.fromJson(message("extended", "new").put("Btn1", "AgreeRefund")
                .put("Btn2", "RefuseRefund").put("ExtBtn1", "Item").put("ChatId", " c1 ").put("theId", "t9"));
        assertEquals(MsgType.eMsgExtend, refund.type);
        assertEquals(MsgState.eMsgStateNew, refund.state);
        assertEquals(MsgBtnType.eAgreeRefund, refund.btn1);
        assertEquals(MsgBtnType.eRefuseRefund, refund.btn2);
        assertEquals(MsgExtBtnType.eItem, refund.extBtn1);
        // ExtBtn2 is absent, so it reads as eNone.
        assertEquals(MsgExtBtnType.eNone, refund.extBtn2);
        assertEquals("c1", refund.chatId);
        assertEquals("t9", refund.relatedId);

        // This bargain message has Btn1 set but still reads eNone, because buttons are read only
        // on the extended type.
        ChatMessage2 bargain = ChatMessage2.fromJson(message("bargain", "accepted").put("Btn1", "Buy"));
        assertEquals(MsgType.eMsgPriceBargain, bargain.type);
        assertEquals(MsgState.eMsgStateAccepted, bargain.state);
        assertEquals(MsgBtnType.eNone, bargain.btn1);

        // The wire names pending and fundTransferd map to eMsgItemPaid and eMsgFundTransfered.
        assertEquals(MsgType.eMsgItemPaid, ChatMessage2.fromJson(message("pending", "read")).type);
        assertEquals(MsgType.eMsgFundTransfered, ChatMessage2.fromJson(message("fundTransferd", "read")).type);

        // Unknown type and state names fall back to plain read text, and a ChatId made only of
        // blanks becomes null rather than an empty string.
        ChatMessage2 unknown = ChatMessage2.fromJson(message("someNewKind", "archived").put("ChatId", "  "));
        assertEquals(MsgType.eMsgNormalText, unknown.type);
        assertEquals(MsgState.eMsgStateRead, unknown.state);
        assertNull(unknown.chatId);

        // A message missing its Type key is dropped and fromJson returns null.
        JSONObject noType = message("text", "new");
        noType.remove("Type");
        assertNull(ChatMessage2.fromJson(noType));
        // An ItemDetail that holds only a Name counts as a broken item, and the whole message is
        // dropped.
        assertNull(ChatMessage2.fromJson(message("text", "new").put("ItemDetail", new JSONObject().put("Name", "杯子"))));
    }

    /**
     * Only Type and State vary between cases; the other three keys are fixed.
     */
    private static JSONObject message(String type, String state) throws Exception {
        return new JSONObject().put("MsgId", "m1").put("Datetime", "2026-01-02 10:00").put("Text", "hi")
                .put("Type", type).put("State", state);
    }
}
