/*
 * Plain JUnit tests of the IM wrapper's converters between map, wrapper and native forms:
 * conversation list options and type filters, message modify info and params, refresh-reference
 * params and results, read receipt user options, and robot info with robot conversation options.
 * Each test first round-trips a value, then checks the defaults for missing, wrongly typed or
 * out-of-range input.
 */
package cn.rongcloud.im.wrapper

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType
import cn.rongcloud.im.wrapper.constants.RCIMIWConversationUnreadCountFilter
import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptOrder
import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptStatus
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter
import cn.rongcloud.im.wrapper.messages.RCIMIWMessageModifyInfo
import cn.rongcloud.im.wrapper.messages.RCIMIWMessageModifyStatus
import cn.rongcloud.im.wrapper.messages.RCIMIWModifyMessageParams
import cn.rongcloud.im.wrapper.messages.RCIMIWRefreshReferenceMessageConverter
import cn.rongcloud.im.wrapper.readreceipt.RCIMIWReadReceiptUsersOption
import cn.rongcloud.im.wrapper.robot.RCIMIWRobotConverter
import io.rong.imlib.MessageModifyInfo
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.MessageResult
import io.rong.imlib.model.RobotInfo
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ImWrapperTest {
    /**
     * Reads the text of content expected to be a TextMessage; any other content fails the cast and
     * with it the test.
     */
    private fun text(content: MessageContent?) = (content as TextMessage).content

    @Test
    fun conversationListOptionAndTypeFilterThroughConverter() {
        // count arrives as a Long 50L but the map form gives back an Int 50, while startTime stays
        // a Long, so the expected map fixes each key's numeric type.
        val map = mapOf("count" to 50L, "startTime" to 7L, "topPriority" to false, "unreadCountFilter" to 0)
        val option = RCIMIWConversationConverter.convertConversationListOption(map)
        assertEquals(50, option.count)
        // An unreadCountFilter of 0 is the ordinal of ALL, the enum's only constant.
        assertEquals(RCIMIWConversationUnreadCountFilter.ALL, option.unreadCountFilter)
        assertEquals(mapOf("count" to 50, "startTime" to 7L, "topPriority" to false, "unreadCountFilter" to 0),
            RCIMIWConversationConverter.convertConversationListOption(option))
        // Missing keys keep the defaults; an out-of-range filter becomes null.
        val defaults = RCIMIWConversationConverter.convertConversationListOption(mapOf("count" to "x", "unreadCountFilter" to 9))
        // The non-numeric count falls back to 20 and the absent topPriority defaults to true;
        // filter 9 is past the single valid ordinal 0.
        assertEquals(20, defaults.count)
        assertTrue(defaults.isTopPriority)
        assertNull(defaults.unreadCountFilter)

        val filter = RCIMIWConversationConverter.convertConversationTypeFilter(mapOf("type" to 2, "channelId" to "c"))
        // A type of 2 here is read as GROUP.
        assertEquals(RCIMIWConversationType.GROUP, filter.type)
        assertEquals(mapOf("type" to 2, "channelId" to "c"), RCIMIWConversationConverter.convertConversationTypeFilter(filter))
        // A type of -1 gives INVALID rather than null, unlike the list option's out-of-range
        // filter.
        assertEquals(RCIMIWConversationType.INVALID,
            RCIMIWConversationConverter.convertConversationTypeFilter(mapOf("type" to -1)).type)
        // GROUP's value 2 maps to the native GROUP through ConversationType.setValue.
        assertEquals(ConversationType.GROUP, RCIMIWConversationConverter.convertConversationType(RCIMIWConversationType.GROUP))
    }

    @Test
    fun messageModifyInfoFromNativeAndMap() {
        // The native UPDATING status and TextMessage content become the wrapper status and a
        // wrapper message carrying the same text.
        val info = RCIMIWMessageModifyInfo(MessageModifyInfo(5L, MessageModifyInfo.Status.UPDATING, TextMessage("edited")))
        assertEquals(RCIMIWMessageModifyStatus.UPDATING, info.status)
        assertEquals("edited", info.content.text)
        // toMap and the map constructor round-trip the timestamp, status and content.
        val back = RCIMIWMessageModifyInfo(info.toMap())
        assertEquals(5L, back.timestamp)
        assertEquals(RCIMIWMessageModifyStatus.UPDATING, back.status)
        assertEquals("edited", back.content.text)
        // No content stays null; a missing or unknown status reads as SUCCESS.
        assertNull(RCIMIWMessageModifyInfo(MessageModifyInfo(1L, MessageModifyInfo.Status.FAILED, null)).content)
        assertEquals(RCIMIWMessageModifyStatus.SUCCESS, RCIMIWMessageModifyInfo(mapOf("timestamp" to 1)).status)
        assertEquals(RCIMIWMessageModifyStatus.SUCCESS, RCIMIWMessageModifyStatus.setValue(9))
    }

    @Test
    fun modifyMessageParamsToNative() {
        // The content map is read like an RCIMIWMessage map and becomes a native TextMessage with
        // the same text.
        val native = RCIMIWModifyMessageParams(mapOf("messageUId" to "m1", "messageContent" to mapOf("text" to "new"))).toNative()
        assertEquals("m1", native.messageUId)
        assertEquals("new", text(native.messageContent))
        // "message" wins over "messageContent"; with neither there is no content.
        val both = mapOf("message" to mapOf("text" to "first"), "messageContent" to mapOf("text" to "second"))
        assertEquals("first", text(RCIMIWModifyMessageParams(both).toNative().messageContent))
        assertNull(RCIMIWModifyMessageParams(mapOf("messageUId" to "m1")).toNative().messageContent)
    }

    @Test
    fun refreshReferenceParamsAndResults() {
        // conversationType 2 is GROUP's ordinal and channelId is explicitly null; the converter is
        // expected to write the same map back, null included.
        val map = mapOf("conversationType" to 2, "targetId" to "g1", "channelId" to null, "messageUIds" to listOf("a", "b"))
        val params = RCIMIWRefreshReferenceMessageConverter.convertParams(map)
        assertEquals(map, RCIMIWRefreshReferenceMessageConverter.convertParams(params))
        val native = RCIMIWRefreshReferenceMessageConverter.convertToNative(params)
        assertEquals(ConversationType.GROUP, native.identifier.type)
        assertEquals("g1", native.identifier.targetId)
        // A null channel id becomes the empty string in the native identifier.
        assertEquals("", native.identifier.channelId)
        assertEquals(listOf("a", "b"), native.messageUIds)
        // With no conversationType in the map, convertToNative returns null.
        assertNull(RCIMIWRefreshReferenceMessageConverter.convertToNative(
            RCIMIWRefreshReferenceMessageConverter.convertParams(mapOf("targetId" to "g1"))))

        val message = Message().apply { uId = "u1"; conversationType = ConversationType.PRIVATE; targetId = "p1"; content = TextMessage("hi") }
        // Three native results: a full one with code 7, a null entry, and one with neither message
        // nor code.
        val results = RCIMIWRefreshReferenceMessageConverter.convertResults(
            listOf(MessageResult("u1", message, MessageResult.Code(7)), null, MessageResult("u2", null, null)))
        // The null entry is dropped, leaving two, and the missing code reads as 0.
        assertEquals(2, results.size)
        assertEquals(0, results[1].code)
        val resultMap = RCIMIWRefreshReferenceMessageConverter.convertResult(results[0])
        // The nested message map uses ordinal 1 for PRIVATE, the same form RCIMIWMessage.toMap
        // writes.
        assertEquals(mapOf("messageUId" to "u1", "conversationType" to 1, "targetId" to "p1", "text" to "hi"), resultMap["message"])
        val back = RCIMIWRefreshReferenceMessageConverter.convertResult(resultMap)
        // Reading the map back keeps code 7 and the message's conversation type and text.
        assertEquals(7, back.code)
        assertEquals(RCIMIWConversationType.PRIVATE, back.message.conversationType)
        assertEquals("hi", back.message.text)
        // A null list gives an empty list, not null.
        assertTrue(RCIMIWRefreshReferenceMessageConverter.convertResults(null).isEmpty())
    }

    @Test
    fun readReceiptUsersOptionBothWays() {
        // order 0 is DESCENDING and readStatus 1 is UNREAD, both given as ordinals.
        val map = mapOf("pageToken" to "p", "pageCount" to 10, "order" to 0, "readStatus" to 1)
        val option = RCIMIWReadReceiptUsersOption(map)
        assertEquals(RCIMIWReadReceiptStatus.UNREAD, option.readStatus)
        assertEquals(map, option.toMap())
        // Non-integer or out-of-range ordinals fall back; the range is checked before narrowing.
        assertEquals(RCIMIWReadReceiptStatus.READ, RCIMIWReadReceiptUsersOption(mapOf("readStatus" to 1.0)).readStatus)
        assertEquals(RCIMIWReadReceiptStatus.READ, RCIMIWReadReceiptUsersOption(mapOf("readStatus" to 4294967297L)).readStatus)
        // Order 5 is out of range and falls back to DESCENDING.
        assertEquals(RCIMIWReadReceiptOrder.DESCENDING, RCIMIWReadReceiptUsersOption(mapOf("order" to 5)).order)
        // A null map gives a null pageToken and a pageCount of 0, and toMap then leaves out order
        // and readStatus.
        assertEquals(mapOf("pageToken" to null, "pageCount" to 0), RCIMIWReadReceiptUsersOption(null).toMap())
        // The no-argument constructor defaults readStatus to READ.
        assertEquals(RCIMIWReadReceiptStatus.READ, RCIMIWReadReceiptUsersOption().readStatus)
    }

    @Test
    fun robotInfoAndRobotsOption() {
        // Arguments in order: id, name, portrait URI, type 2, metadata, create time 10 and update
        // time 20.
        val robot = RobotInfo("r1", "助手", "https://localhost/r1.png", 2, "{}", 10L, 20L)
        // The null element is skipped, so one robot remains.
        val infos = RCIMIWRobotConverter.convertRobotInfoList(listOf(robot, null))
        assertEquals(1, infos.size)
        assertEquals(mapOf("robotId" to "r1", "name" to "助手", "portraitUri" to "https://localhost/r1.png", "robotType" to 2,
            "metadata" to "{}", "createTime" to 10L, "updateTime" to 20L), RCIMIWRobotConverter.convertRobotInfoToMap(infos[0]))
        assertTrue(RCIMIWRobotConverter.convertRobotInfoList(null).isEmpty())

        val option = RCIMIWRobotConverter.convertConversationsContainingRobotsOption(
            mapOf("timestamp" to 5, "conversationTypes" to listOf(1, "x", 2), "count" to 3, "topPriority" to true))
        assertEquals(listOf(RCIMIWConversationType.PRIVATE, RCIMIWConversationType.GROUP), option.conversationTypes)
        val native = RCIMIWRobotConverter.convertConversationsContainingRobotsOption(option)
        assertEquals(listOf(ConversationType.PRIVATE, ConversationType.GROUP), native.conversationTypes)
        // The timestamp given as the Int 5 comes out as the long 5.
        assertEquals(5L, native.timestamp)
        assertEquals(3, native.count)
        assertTrue(native.isTopPriority)
        // An empty map gives topPriority false, unlike the list option's default of true, and
        // converts to an empty list of native conversation types.
        val empty = RCIMIWRobotConverter.convertConversationsContainingRobotsOption(emptyMap<String, Any>())
        assertFalse(empty.isTopPriority)
        assertTrue(RCIMIWRobotConverter.convertConversationsContainingRobotsOption(empty).conversationTypes.isEmpty())
    }
}
