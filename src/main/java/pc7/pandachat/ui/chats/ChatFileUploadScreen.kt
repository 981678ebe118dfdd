/*
 * Lets the user add a source to a chat by picking a document, photographing one with the camera,
 * or entering a URL for a web import, and hands each to ChatsViewModel to upload. Every upload
 * path ends in the same callback, which navigates to "chats_screen". The file and camera paths
 * first check the user's credits from ProfileViewModel and show an upgrade alert instead when none
 * are left. The camera path needs a temporary file path and content URI saved in remembered state
 * before launch, because the result callback only reports success and reads that saved path.
 */
package pc7.pandachat.ui.chats

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import pc7.pandachat.R
import pc7.pandachat.ui.components.CustomAlertDialog
import pc7.pandachat.ui.components.CustomOutlinedButton
import pc7.pandachat.ui.home.createImageFile
import pc7.pandachat.ui.profile.ProfileViewModel
import pc7.pandachat.ui.theme.dangerLight
import pc7.pandachat.ui.theme.informationLight
import pc7.pandachat.ui.theme.primaryLightest
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.ui.theme.warningDark
import pc7.pandachat.ui.theme.warningLight
import pc7.pandachat.util.getLocalized
import pc7.pandachat.ui.components.CustomCard
import pc7.pandachat.ui.components.ImportSourceModal

/**
 * Both view models come from hiltViewModel(), so callers normally pass neither and get instances
 * from the surrounding view model store owner.
 */
@Composable
fun ChatFileUploadScreen(
    navController: NavHostController,
    viewModel: ChatsViewModel = hiltViewModel(),
    profileViewModel: ProfileViewModel= hiltViewModel()
) {
    // Holds the settings for the import modal; null means the modal is closed, and any non-null
    // value both opens it and supplies its title, label and placeholder.
    val showDialog = remember { mutableStateOf<DialogData?>(null) }
    // Stays null until the LiveData emits; the credit checks below treat a null user as zero
    // credits.
    val user by profileViewModel.user.observeAsState()
    val showAlertDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    context.createImageFile()
    val tempImageUri = remember { mutableStateOf<Uri?>(null) }
    // Written just before the camera launches and read in cameraLauncher's result, since
    // TakePicture returns only a Boolean and not the file.
    val tempImageFilePath = remember { mutableStateOf<String>("") }
    // The composition loads asynchronously, so the LottieAnimation below has nothing to draw until
    // loading finishes.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.p_logo))

    // Handles only a denial, with a toast; a grant starts nothing by itself, so the camera opens
    // only when Scan is tapped again.
    val permissionLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                if (!isGranted) {
                    Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
                }
            }
        )

    // Launcher to take a picture with the camera
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { success ->
            if (success) {
                // A false result (for example the user backs out of the camera) uploads nothing;
                // on success the photo at the saved path is uploaded and the completion lambda
                // navigates away.
                viewModel.uploadFile(tempImageFilePath.value) {
                    navController.navigate("chats_screen")
                }
            }
        }
    )

    // Launcher to pick a document
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = { uri ->
            println("FILE"+uri)

            uri?.let {
                // OpenDocument yields null when the picker is cancelled, which the let skips; the
                // content resolver is passed so the view model can read the content URI.
                viewModel.uploadDocument(uri, context.contentResolver) {
                    navController.navigate("chats_screen")
                }
            }
        }
    )


    Column (
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ){
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(id = R.drawable.bg_onboarding),
                    contentScale = ContentScale.FillBounds
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Back does not pop the navController; it asks the view model to hide the upload
                // screen.
                IconButton(onClick = { viewModel.hideFileUpload() }) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back Arrow"
                    )
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            LottieAnimation(
                composition = composition,
                modifier = Modifier.heightIn(min = 200.dp, max = 300.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))
            CustomOutlinedButton(
                text = getLocalized("upload_file"),
                onClick = {
                    if(user?.credits?:0 > 0) {

                        val mimeTypes = arrayOf(
                            "application/pdf",
                            "application/msword",
                            "image/jpeg",
                            "image/png",
                            "audio/*"
                        )
                        // The document picker needs no storage permission.
                        filePickerLauncher.launch(mimeTypes)
                    }else{
                        showAlertDialog.value = true
                    }

                },
                color = Color.Black,
                painter = painterResource(id = R.drawable.upload_document_icon)
            )
            CustomOutlinedButton(
                text = getLocalized("scan_document"),
                onClick = {
                    if(user?.credits?:0 > 0) {
                        // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, and
                        // only the first leads to the camera.
                        val cameraPermissionCheck = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CAMERA
                        )

                        // The camera permission must be granted before a file is created and the
                        // camera is started (the app's external cache needs none). If it is
                        // missing, nothing is created.
                        if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                            // Permissions are already granted
                            val file = context.createImageFile()
                            // The absolute path is what uploadFile gets later; the URI below is
                            // only for the camera app.
                            tempImageFilePath.value = file.absolutePath
                            // FileProvider turns the file into a content URI that the camera app
                            // can write to; the authority string must match a provider declared in
                            // the manifest, or getUriForFile throws.
                            tempImageUri.value = FileProvider.getUriForFile(
                                context,
                                "ai.pc7.pandachat.provider",
                                file
                            )
                            // The value is non-null here because it was assigned on the line
                            // above.
                            cameraLauncher.launch(tempImageUri.value!!)
                        } else {
                            // Request the camera permission
                            permissionLauncher.launch(Manifest.permission.CAMERA)
                        }
                    }else{
                        showAlertDialog.value =true
                    }
                },
                color = Color.Black,
                painter = painterResource(id = R.drawable.scan_document_icon)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row (
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){

                // Caption for the URL-based import cards, followed by a small "beta" badge.
                Text(text=getLocalized("import_different_source"), modifier = Modifier.padding(end = 8.dp), fontWeight = FontWeight(400),style= typography.titleSmall)
                Box(modifier = Modifier.background(warningLight,shape= RoundedCornerShape(8.dp)),contentAlignment = Alignment.TopStart){
                    Text(text=getLocalized("beta"), modifier = Modifier.align(Alignment.Center).padding(4.dp),color=warningDark,fontWeight=FontWeight(600),style= typography.bodySmall)
                }
            }
            // Each card takes weight 1f, so the two cards split the row width equally; a tap fills
            // showDialog with a title, an empty label and an example URL as placeholder.
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){


                // Webpage
                CustomCard(text=getLocalized("webpage"), onClick = {
                    showDialog.value= DialogData("Webpage", "", "https://example.com/")
                }, modifier = Modifier.weight(1f), backgroundColor= warningLight, iconVector= painterResource(id=R.drawable.web_icon))

                // Wikipedia
                CustomCard(text=getLocalized("wikipedia"), onClick = {
                    showDialog.value= DialogData("Wikipedia", "", "https://en.wikipedia.org/wiki/AI")
                }, modifier = Modifier.weight(1f), backgroundColor= primaryLightest, iconVector= painterResource(id=R.drawable.wikipedia_icon))
            }
            // Same layout as the row above; the Youtube card opens the modal the same way, while
            // the Jira card's onClick does nothing.
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){


                // Youtube
                CustomCard(text=getLocalized("youtube"), onClick = {
                    showDialog.value= DialogData("Youtube", "", "https://youtu.be/j4dMnAPZu70")
                }, modifier = Modifier.weight(1f), backgroundColor= dangerLight, iconVector= painterResource(id=R.drawable.youtube_icon))

                // Jira
                CustomCard(text=getLocalized("jira"), onClick = {

                }, modifier = Modifier.weight(1f), backgroundColor= informationLight, iconVector= painterResource(id=R.drawable.jira_icon))
            }




            // Dismissing the modal also clears the view model's error message, so an error from an
            // earlier attempt is not still there when the modal is opened again.
            showDialog.value?.let { data ->
                Dialog(onDismissRequest = { showDialog.value=null
                    viewModel.clearErrorMessage()
                }) {
                    ImportSourceModal(
                        title = data.title,
                        label = data.label,
                        placeholder = data.placeholder,
                        onButtonClick = { url -> if(viewModel.uploadUrl(url) {
                            navController.navigate("chats_screen")
                        }){
                            showDialog.value=null
                        } },
                        onTextFieldValueChange = { },
                        buttonText = getLocalized("add_new_source")
                    )
                }
            }


            // Shown when a file or scan action finds no credits. Upgrade closes the alert and
            // opens the pricing page through an ACTION_VIEW intent, and showDialog lets the alert
            // set the flag itself, as Close does.
            if (showAlertDialog.value) {
                CustomAlertDialog(
                    text = { Text("Reached Free Tier Chat Limit") },
                    title = { Row { Text("⚠️"); Text("Alert") } },
                    // Only its presence matters: a non-null dismissButton shows the Close button.
                    dismissButton = { },
                    onClick = {
                        showAlertDialog.value=false
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://chatapp.example/pricing"))
                        context.startActivity(browserIntent)
                    },
                    confirmText = "Upgrade",
                    cancelText = "Close",
                    showDialog = { showAlertDialog.value = it }
                )
            }
        }




    }

}
