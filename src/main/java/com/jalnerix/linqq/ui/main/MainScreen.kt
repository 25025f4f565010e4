/*
 * Builds the main watch screen: a swipe-dismissable navigation host with one "chats" route,
 * holding a three-page horizontal pager that opens on the chat list, with the profile to its left
 * and archived chats to its right. The caller owns the chats and current user id as MutableStates,
 * and chatPage is forwarded to both list pages for opening a chat. The search text is created once
 * above the pager, so both list pages receive the same state object. The profile page fetches the
 * user, its chat and its full info synchronously through TgApiManager's client before drawing, and
 * starts logout and settings as separate activities.
 */
package com.jalnerix.linqq.ui.main

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.foundation.pager.HorizontalPager
import androidx.wear.compose.foundation.pager.rememberPagerState
import androidx.wear.compose.material3.AnimatedPage
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.ButtonDefaults
import androidx.wear.compose.material3.HorizontalPageIndicator
import androidx.wear.compose.material3.HorizontalPagerScaffold
import androidx.wear.compose.material3.Icon
import androidx.wear.compose.material3.PagerScaffoldDefaults
import androidx.wear.compose.material3.Text
import androidx.wear.compose.navigation.SwipeDismissableNavHost
import androidx.wear.compose.navigation.composable
import androidx.wear.compose.navigation.rememberSwipeDismissableNavController
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.ViewActivity
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.ui.ProfileItemCard
import com.jalnerix.linqq.ui.ThumbnailChatPhoto
import com.jalnerix.linqq.ui.login.Logout
import com.jalnerix.linqq.ui.setting.SettingActivity
import com.jalnerix.linqq.utils.tg.getChat
import com.jalnerix.linqq.utils.tg.getUser
import com.jalnerix.linqq.utils.tg.getUserFullInfo
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.TdApi

/**
 * Like the other gap lambdas here, a fixed-height Spacer typed with a LazyItemScope receiver so it
 * can be given directly as item content; the 6 and 8 dp values only set vertical spacing.
 */
val gapAfterHeader: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(8.dp))
  }

val gapAfterTitle: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

val onlineStatus: @Composable LazyItemScope.() -> Unit =
  {
    Box(
      contentAlignment = Alignment.TopStart
    ) {
      Text(
        text = stringResource(R.string.Online),
        color = Color.Gray,
        style = MaterialTheme.typography.titleMedium
      )
    }
  }

val gapAfterOnline: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

val gapBeforeLogout: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

val gapAfterLogout: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

val gapAfterSettings: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

/**
 * Uses a RowScope receiver, the type of a Wear material3 Button's content slot, so it can be
 * passed as a button label.
 */
val logoutText: @Composable RowScope.() -> Unit =
  {
    Text(stringResource(R.string.Logout))
  }

val gapAfterLogoutButton: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(8.dp))
  }

/**
 * A null contentDescription marks the icon as decorative for accessibility services, so the button
 * it sits in needs another way to carry its meaning.
 */
val settingsIcon: @Composable RowScope.() -> Unit =
  {
    Icon(
      painter = painterResource(id = R.drawable.settings),
      contentDescription = null
    )
  }

@Composable
fun MainScreen(
    chats: MutableState<List<Chat>>,
    chatPage: (chat: Chat) -> Unit,
    chatsFoldersList: MutableState<List<TdApi.ChatFolder?>>,
    mainChatListPosition: MutableState<Int>,
    currentUserId: MutableState<Long>,
) {
    // Only the "chats" destination is registered, so startDestination must name it exactly or the
    // host has nothing to show.
    val navController = rememberSwipeDismissableNavController()
    SwipeDismissableNavHost(navController = navController, startDestination = "chats"){
        composable("chats") {
            // Pager state for pages
            val pagerState = rememberPagerState(initialPage = 1) { 3 } // 0=Profile, 1=Chats, 2=Archived

            // Shared searchText across all pages
            val sharedSearchText = rememberSaveable { mutableStateOf("") }

            HorizontalPagerScaffold(
                pagerState = pagerState,
                pageIndicator = {
                    HorizontalPageIndicator(pagerState = pagerState)
                },
                content = {
                    HorizontalPager(
                        state = pagerState,
                        flingBehavior = PagerScaffoldDefaults.snapWithSpringFlingBehavior(state = pagerState)
                    ) { page ->
                        AnimatedPage(page, pagerState) {
                            // Called inside each page's own content, so each page gets its own
                            // list state despite the name; scroll position lasts only while that
                            // page stays composed.
                            val sharedPageListState = rememberLazyListState()
                            when (page) {
                                0 -> { UserProfileScreen(currentUserId) } // User profile page
                                1 -> ChatLazyColumn(chats, chatPage, sharedSearchText = sharedSearchText, listState = sharedPageListState, currentUserId = currentUserId) // Chat list
                                2 -> ArchivedChatsLazyColumn(chats, chatPage, sharedSearchText = sharedSearchText, listState = sharedPageListState, currentUserId = currentUserId) // Archived chats
                            }
                        }
                    }
                }
            )

        }
    }
}

// User profile screen
@Composable
fun UserProfileScreen(currentUserId: MutableState<Long>) {
    // Context is captured here for starting the photo viewer, logout and settings activities from
    // click handlers.
    val context = LocalContext.current
    // runBlocking holds the composing thread until each request returns, and the three calls run
    // one after another. Their results are not remembered, so every recomposition repeats all
    // three. TgApiManager.tgApi must be set before this page composes, or the !! throws.
    val user = runBlocking {
        getUser(TgApiManager.tgApi!!, currentUserId.value)
    }
    val chatObject = runBlocking {
        // The current user id is also used as the chat id for this lookup.
        getChat(TgApiManager.tgApi!!, currentUserId.value)
    }
    val userFullInfo = runBlocking {
        getUserFullInfo(TgApiManager.tgApi!!, currentUserId.value)
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        item {
            // The 80 dp circle clip bounds whatever the thumbnail draws, and the blue background
            // shows through only when there is no photo.
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF2196F3)),
                contentAlignment = Alignment.TopStart
            ) {
                // Photo (always behind, TopStart fixed)
                if (chatObject?.photo != null) {
                    // The click handler opens ViewActivity with the big photo, wrapped by tgFile,
                    // under the "file" extra.
                    ThumbnailChatPhoto(
                        thumbnail = chatObject.photo!!.big,
                        size = 120,
                        title = chatObject.title,
                        callback = {
                            val intent = Intent(context, ViewActivity::class.java)
                            intent.putExtra("file", tgFile(chatObject.photo!!.big))
                            context.startActivity(intent)
                        }
                    )
                }
                else {
                    // Draw photo fallback text (only if no photo)
                    Text(
                        text = chatObject?.title ?: "U",
                        color = Color.White,
                        fontSize = 32.sp,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
        item { Spacer(Modifier.height(8.dp)) }
        item {
            Box {
                Text(
                    text = "${user?.firstName ?: ""} ${user?.lastName ?: ""}",
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
        // Three 8 dp spacers in a row add up to a 24 dp gap before the contact cards.
        item { Spacer(Modifier.height(8.dp)) }
        item { Spacer(Modifier.height(8.dp)) }
        item { Spacer(Modifier.height(8.dp)) }
        item {
            // The "+" is added outside the fallback, so a null user shows "+No phone".
            ProfileItemCard(stringResource(R.string.phoneNumber), "+" + (user?.phoneNumber ?: "No phone"))
        }
        item { Spacer(Modifier.height(8.dp)) }
        item{
            // Shows only the first active username; a null user or an empty list gives "@No
            // username".
            ProfileItemCard(stringResource(R.string.username), "@" + (user?.usernames?.activeUsernames?.firstOrNull() ?: "No username"))
        }
        item { Spacer(Modifier.height(8.dp)) }
        item{
            // An empty bio and a missing full info both show an empty value.
            ProfileItemCard(stringResource(R.string.bio), userFullInfo?.bio?.text ?: "")
        }
        item { Spacer(Modifier.height(8.dp)) }
        item {
            Spacer(Modifier.height(16.dp))
            // The label is a literal string rather than the R.string.Logout resource used by
            // logoutText. The explicit Intent has no flags, so Logout opens on top of the current
            // task.
            Button(
                onClick = { context.startActivity(Intent(context, Logout::class.java))},
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE91E63))
            ) { Text("Log out", color = Color.White, fontSize = 16.sp) }
        }
        item { Spacer(Modifier.height(8.dp)) }
        item {
            Spacer(Modifier.height(16.dp))
            // SettingActivity opens above this screen, and pressing back returns to the profile
            // page.
            Button(
                onClick = { context.startActivity(Intent(context, SettingActivity::class.java))},
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF7B23D3))
            ) { Text("Setting", color = Color.White, fontSize = 16.sp) }
        }
    }
}
