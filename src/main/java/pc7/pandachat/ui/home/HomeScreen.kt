/*
 * Renders the home screen, which shows a loading animation until the view model's user LiveData
 * emits, then a greeting with import actions: a document picker, a camera scan and four source
 * cards. Every action first checks that the user has at least one credit; otherwise it opens the
 * upgrade alert, which sends the user to the pricing page. Picked documents go to
 * model.uploadDocument as a content URI plus resolver. Camera shots go to model.uploadFile as the
 * path of a cache file created before launch and kept in remembered state for the result callback.
 * URL cards put a DialogData into showDialog, which opens ImportSourceModal; while that dialog is
 * open, upload errors stay for the modal instead of being toasted.
 */
package pc7.pandachat.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import pc7.pandachat.R
import pc7.pandachat.data.model.User
import pc7.pandachat.ui.components.CustomAlertDialog
import pc7.pandachat.ui.components.CustomOutlinedButton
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
 * Reads its state from HomeViewModel (user, errorMessage) and hands navController to the
 * navigation objects passed into each upload, so moving on after an upload happens outside this
 * composable.
 */
@Composable
fun HomeScreen(navController: NavHostController, model: HomeViewModel = hiltViewModel()) {
    // Holds the data for the open import dialog, where null means closed; the error effect also
    // reads it to decide whether to toast.
    val showDialog = remember { mutableStateOf<DialogData?>(null) }
    val context = LocalContext.current
    // Set to true by any action tapped with zero or missing credits, and cleared by the alert's
    // own buttons.
    val showAlertDialog = remember { mutableStateOf(false) }
    // Loaded once and remembered, but drawn only in the loading branch while user is still null.
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.onboarding_animation)
    )

    context.createImageFile()

    // Kept in remembered state so the values set just before the camera launches are still there
    // when the result callback runs after the camera activity returns; the path starts empty.
    var tempImageUri by remember { mutableStateOf<Uri?>(null) }
    var tempImageFilePath by remember { mutableStateOf<String>("") }

    // Only denial is reported; a grant launches nothing, so the user taps scan again and the
    // then-granted branch creates the file and opens the camera.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (!isGranted) {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    )

    // TakePicture writes the photo into the URI given at launch and returns only a Boolean, so the
    // upload uses the stored file path rather than any returned data; on cancel or failure nothing
    // is uploaded.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { success ->
            if (success) {
                model.uploadFile(
                    tempImageFilePath,
                    CameraResultNavigation(navController)
                )
            }
        }
    )

    // OpenDocument receives the MIME array from the upload button and yields null when the user
    // backs out of the picker.
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = { uri: Uri? ->

            println("FILE" + uri)

            if (uri != null) {
                // The resolver is passed along because the picked item is a content URI that can
                // only be read through it, not as a plain file path.
                val contentResolver = context.contentResolver
                model.uploadDocument(
                    uri,
                    contentResolver,
                    FilePickerResultNavigation(navController)
                )
            }
        }
    )

    // Null until the LiveData emits, and that null selects the loading branch below.
    val user: User? by model.user.observeAsState()

    // Runs on every recomposition, so the current credit count is logged each time the screen
    // redraws.
    Log.d("HomeScreenCredits", "${user?.credits}")

    // A failed upload is reported once here; while the import dialog is open, it shows the error.
    val errorMessage by model.errorMessage.observeAsState()
    // Keyed on the message, so the effect restarts only when errorMessage changes value; an error
    // that arrives while the dialog is open is neither toasted nor cleared here.
    LaunchedEffect(errorMessage) {
        // Both conditions are needed: with the dialog open the modal displays the error, and null
        // or empty messages, such as after clearing, produce no toast.
        if (showDialog.value == null && !errorMessage.isNullOrEmpty()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            model.clearErrorMessage()
        }
    }

    // Reference comparison with null, which for this check behaves the same as !=.
    if (user !== null) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes after paint in the chain, so the background image fills the full
                // area including the 16 dp border while the children are inset.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .paint(
                            painterResource(id = R.drawable.bg_onboarding),
                            contentScale = ContentScale.FillBounds
                        )
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This spacer and the one below share the free height equally, so the greeting
                    // sits about a third of the way down and the buttons start after the second
                    // gap.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = "${getLocalized("hello")},",
                        fontWeight = FontWeight.W800,
                        style = typography.titleLarge
                    )
                    // Shows an empty line when the user has no name.
                    Text(
                        text = "${user?.name ?: ""}",
                        fontWeight = FontWeight.W800,
                        style = typography.titleLarge
                    )

                    // Second equal-weight spacer; together with the first it splits the leftover
                    // height in half.
                    Spacer(Modifier.weight(1f))
                    CustomOutlinedButton(
                        getLocalized("upload_file"),
                        {
                            // A missing user or missing credits count as 0, so only a count of 1
                            // or more opens the picker; 0 or a negative count opens the upgrade
                            // alert.
                            if ((user?.credits ?: 0) > 0) {
                                // OpenDocument uses this array to filter what the system picker
                                // offers; the audio entry is a wildcard for any audio subtype.
                                val mimeTypes = arrayOf(
                                    "application/pdf", // PDF
                                    "application/msword", // Word (.doc)
                                    "image/jpeg",
                                    "image/png",
                                    "audio/*"                // All audio formats (.mp3, .aac, etc.)
                                )

                                // The document picker needs no storage permission.
                                filePickerLauncher.launch(mimeTypes)
                            } else {
                                showAlertDialog.value = true
                            }
                        },
                        color = Color.Black,
                        painter = painterResource(R.drawable.upload_document_icon)
                    )
                    CustomOutlinedButton(
                        getLocalized("scan_document"),
                        {
                            if ((user?.credits ?: 0) > 0) {

                                // The check runs on each tap, so a permission revoked in settings
                                // is caught before the camera is launched.
                                val cameraHasAccess = ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                                // The photo file and its content URI are created only after the
                                // camera permission is granted (the app's external cache needs
                                // none), so each shot gets a fresh file there and no file is made
                                // when access is missing.
                                if (cameraHasAccess) {
                                    // Permission already granted, create the file and launch the camera
                                    val file: File = context.createImageFile()
                                    // The path is stored before launch because the success
                                    // callback reads it to choose which file to upload.
                                    tempImageFilePath = file.absolutePath
                                    // FileProvider throws IllegalArgumentException when the
                                    // authority matches no configured provider or the file lies
                                    // outside its configured paths, so this string and the cache
                                    // directory must match the provider setup.
                                    tempImageUri = FileProvider.getUriForFile(
                                        context,
                                        "ai.pc7.pandachat" + ".provider", file
                                    )
                                    // The non-null assertion cannot fail here because the URI was
                                    // assigned a non-null value on the line above.
                                    cameraLauncher.launch(tempImageUri!!)
                                } else {
                                    // Launch the permission request
                                    permissionLauncher.launch(Manifest.permission.CAMERA)

                                }
                            } else {
                                showAlertDialog.value = true
                            }
                        },
                        color = Color.Black,
                        painter = painterResource(R.drawable.scan_document_icon)
                    )
                    Spacer(Modifier.height(16.dp))

                    // Heading row for the URL import sources, with a small badge next to the text.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = getLocalized("import_different_source"),
                            modifier = Modifier.padding(end = 8.dp),
                            color = Color.Black,
                            fontWeight = FontWeight.W400,
                            style = typography.titleSmall
                        )
                        // A rounded background box that wraps the badge text tightly, with 4 dp of
                        // padding around it.
                        Box(
                            modifier = Modifier
                                .background(
                                    color = warningLight,
                                    shape = RoundedCornerShape(8.dp)
                                ), contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                getLocalized("beta"),
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(4.dp),
                                color = warningDark,
                                fontWeight = FontWeight(600),
                                style = typography.bodySmall
                            )
                        }
                    }

                    // Each card gets weight 1f, so the two cards in a row split its width evenly.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CustomCard(
                            getLocalized("webpage"),
                            onClick = {
                                if ((user?.credits ?: 0) > 0) {
                                    // Setting a non-null value is enough to open the import dialog
                                    // below on the next recomposition.
                                    showDialog.value = DialogData("Webpage", "", "https://example.com/")
                                } else {
                                    showAlertDialog.value = true
                                }
                            },
                            Modifier.weight(1f),
                            warningLight,
                            iconVector = painterResource(id = R.drawable.web_icon),
                        )
                        CustomCard(
                            getLocalized("wikipedia"),
                            onClick = {
                                if ((user?.credits ?: 0) > 0) {
                                    showDialog.value =
                                        DialogData("Wikipedia", "", "https://en.wikipedia.org/wiki/AI")
                                } else {
                                    showAlertDialog.value = true
                                }
                            },
                            Modifier.weight(1f),
                            primaryLightest,
                            iconVector = painterResource(id = R.drawable.wikipedia_icon)
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        CustomCard(
                            getLocalized("youtube"),

                            onClick = {
                                if ((user?.credits ?: 0) > 0) {
                                    showDialog.value =
                                        DialogData("Youtube", "", "https://youtu.be/j4dMnAPZu70")
                                } else {
                                    showAlertDialog.value = true
                                }

                            },
                            Modifier.weight(1f),
                            dangerLight,
                            iconVector = painterResource(R.drawable.youtube_icon)
                        )
                        CustomCard(
                            getLocalized("jira"),
                            onClick = {
                                if ((user?.credits ?: 0) <= 0) {
                                    showAlertDialog.value = true
                                }
                            },
                            Modifier.weight(1f),
                            informationLight,
                            iconVector = painterResource(R.drawable.jira_icon),
                        )
                    }
                }
            }
            // The dialog stays while showDialog is non-null; dismissing it also clears the error,
            // because errors raised while it was open were neither toasted nor cleared by the
            // effect above.
            showDialog.value?.let {
                Dialog(
                    onDismissRequest = {
                        showDialog.value = null
                        model.clearErrorMessage()
                    }
                ) {
                    // The upload handler receives the model, the showDialog state and
                    // navController, while the second handler slot gets NoOpUrlHandler.
                    ImportSourceModal(
                        it.title,
                        it.label,
                        it.placeholder,
                        UploadUrlHandler(model, showDialog, navController),
                        NoOpUrlHandler,
                        getLocalized("start_new_chat")
                    )
                }
            }
            // Shown on top of the home content whenever any credit check has failed.
            if (showAlertDialog.value) {
                CustomAlertDialog(
                    { Row { Icon(Icons.Rounded.Warning, contentDescription = ""); Text("You have run out of credits") } },
                    { Text("If you proceed, you will be redirected to a payment page to upgrade your subscription and unlock  advanced features") },
                    // Only its presence matters: a non-null dismissButton shows the Close button.
                    { },
                    {
                        // The alert is hidden before the browser intent starts, so it is already
                        // closed when the user comes back.
                        showAlertDialog.value = false
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://app.example/pricing")
                        )
                        context.startActivity(intent)
                    },
                    "Upgrade",
                    "Close"
                ) {
                    // Whatever Boolean the dialog reports is written straight into
                    // showAlertDialog, so the dialog itself controls when it closes.
                    showAlertDialog.value = it
                }
            }
        }
    } else {
        // Loading state shown until the user LiveData first emits a non-null value.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The composition is null until the raw animation resource is parsed, and
            // LottieAnimation draws nothing until then.
            LottieAnimation(
                composition.value,
                modifier = Modifier.heightIn(min = 200.dp, max = 300.dp)
            )
            Text(
                text = getLocalized("loading_home"),
                style = typography.titleMedium
            )
        }
    }
}

/**
 * Creates an empty JPEG file in the app's external cache for the camera to write into; if
 * externalCacheDir is null, createTempFile falls back to the system temporary directory.
 */
fun Context.createImageFile(): File {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val imageFileName = "JPEG_" + timeStamp + "_"
    // createTempFile places a generated number between prefix and suffix and creates the file on
    // disk, so two calls within the same second still get distinct files.
    return File.createTempFile(
        imageFileName,  /* prefix */
        ".jpg", /* suffix */
        externalCacheDir /* directory */
    )
}


/**
 * Builds an ACTION_OPEN_DOCUMENT intent limited to openable items and to the same MIME list that
 * the upload button passes to its launcher.
 */
fun createSelectFileIntent(): Intent {
    // Define the action for selecting a file
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        // CATEGORY_OPENABLE keeps the chooser to items that can be opened as a stream through a
        // content resolver.
        addCategory(Intent.CATEGORY_OPENABLE)

        // Set the MIME type to filter selectable files (e.g., images, PDFs)
        type = "application/pdf|application/msword|image/*|audio/*"

        // Also pass an array of MIME types for multiple file types
        putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "application/pdf", // PDF
                "application/msword", // Word (.doc)
                "image/jpeg",
                "image/png",
                "audio/*"                // All audio formats (.mp3, .aac, etc.)
            )
        )
    }

    return intent
}

/**
 * The preview builds HomeScreen with a fresh nav controller and the default hiltViewModel
 * argument, so it depends on a view model being available in the preview.
 */
@Preview
@Composable
private fun HomeScreenPreview() {
    HomeScreen(rememberNavController())
}
