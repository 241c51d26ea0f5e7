/*
 * Loads every bitmap texture region and font the game scenes draw with, and publishes them through
 * static fields so other code can read them without holding this manager. The owning activity
 * supplies the texture and font managers, asset access, the language code and the HD setting.
 * loadSplashTextures fills only the splash background. loadAllTextures fills the three screen
 * backgrounds in SD or HD form, then two 1024x1024 atlases of buttons, cursor and medal.
 * createFonts builds seven fonts from one typeface. Each atlas is filled with regions first, then
 * packed by build, then loaded.
 */
package co.jalvitix.realsudoku.activity.managers;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;

import co.jalvitix.realsudoku.R;
import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.type.SudokuImage;

import com.crittercism.app.Crittercism;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SudokuTextureManager {
  /**
   * Owning activity; every texture, font, asset and language lookup goes through it, so it must be
   * set before any load method runs.
   */
  private final SudokuMainActivity baseActivity;

  public SudokuTextureManager(SudokuMainActivity pBaseActivity) {
    super();
    baseActivity = pBaseActivity;
  }

  // TEXTURE REGIONS ASSOCHIATED WITH THE BITMAP
  public static ITextureRegion subscreenSplashBkgTex;
  /**
   * The SD and HD background loaders write these same three fields, so readers need not know which
   * mode was used.
   */
  public static ITextureRegion subscreenMainMenuBkgTex;
  public static ITextureRegion subscreenMatchBkgTex;
  public static ITextureRegion subscreenSelectBoardBkgTex;
  public static ITextureRegion medalTex;
  public static ITextureRegion medalHdTex;
  public static ITextureRegion soundOnBtnTex;
  public static ITextureRegion soundOffBtnTex;
  public static ITextureRegion cursorWhiteSquareTex;

  /**
   * Each two-slot array holds a button's images: index 0 comes from the plain or OFF file and
   * index 1 from the ON file. The main-menu buttons get index 1 from block 1 and index 0 from
   * block 2, so both blocks must run before a pair is complete.
   */
  public static ITextureRegion[] mainMenuBtnEasy = new ITextureRegion[2];
  public static ITextureRegion[] mainMenuBtnMedium = new ITextureRegion[2];
  public static ITextureRegion[] mainMenuBtnHard = new ITextureRegion[2];
  public static ITextureRegion[] mainMenuBtnChallenging = new ITextureRegion[2];
  public static ITextureRegion[] mainMenuBtnExtreme = new ITextureRegion[2];

  public static ITextureRegion[] boardButtonTex = new ITextureRegion[2];
  public static ITextureRegion[] restartBtnTex = new ITextureRegion[2];
  public static ITextureRegion[] prevPageTex = new ITextureRegion[2];
  public static ITextureRegion[] rubberBtnTex = new ITextureRegion[2];
  public static ITextureRegion[] nextPageTex = new ITextureRegion[2];
  public static ITextureRegion[] removeAdsBtn = new ITextureRegion[2];

  // FONTS
  public static Font fontBoardToastNumber;
  /**
   * Each font is set by createFonts; until it runs, these static fields are null.
   */
  public static Font fontBoardToastBestTime;
  public static Font fontMatchTitle;
  public static Font fontClockTimer;
  public static Font fontKeypadDigit;
  public static Font fontSquareHardValue;
  public static Font fontSquareSoftValue;

  // LOAD ALL TEXTURES
  public void loadAllTextures() {
    // The HD flag is read once here and only chooses how the backgrounds are loaded; the two block
    // loaders request HD filenames whatever this flag says.
    final boolean isHDMode = baseActivity.gameState.isHDMode();

    if (isHDMode) {
      loadTexturesScreensBkgsHD();
    } else {
      loadTexturesScreensBkgsSD();
    }

    // Block 1 and block 2 each build their own atlas. A packing failure in one is handled inside
    // it and does not stop the other from running.
    loadTexturesBlock1();
    loadTexturesBlock2();
  }

  // SCREEN BACKGROUNDS (SD, SHARED ATLAS)
  private void loadTexturesScreensBkgsSD() {
    final String languageCode = baseActivity.getLanguageCode();
    // One 1024x1024 RGBA atlas holds all three SD backgrounds, so their combined size plus spacing
    // must fit that area or build will throw.
    final BuildableBitmapTextureAtlas textureAtlas = new BuildableBitmapTextureAtlas(baseActivity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);

    // MAINMENU BACKGROUND
    subscreenMainMenuBkgTex = loadTextureOnAtlas(textureAtlas, SudokuImage.MAINMENU_BACKGROUND.getFilename(false, languageCode));
    // MATCH BACKGROUND
    subscreenMatchBkgTex = loadTextureOnAtlas(textureAtlas, SudokuImage.MATCH_BACKGROUND.getFilename(false, languageCode));

 // SELBOARD BACKGROUND
    subscreenSelectBoardBkgTex = loadTextureOnAtlas(textureAtlas, SudokuImage.SELBOARD_BACKGROUND.getFilename(false, languageCode));    

    // BUILD TEXTURE
    try {
      // Regions only get their final place in the atlas here. The arguments set border spacing,
      // spacing between sources and padding to 1 pixel each, which keeps bilinear filtering from
      // mixing neighbouring images.
      textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
    } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
      // On failure the error is reported as handled and the user sees a toast. The method then
      // returns before load, so the atlas is never uploaded and the regions assigned above stay in
      // the static fields without a loaded texture behind them.
      Crittercism.logHandledException(e);
      baseActivity.showToast(baseActivity.getString(R.string.failed_to_load_textures));
      e.printStackTrace();
      return;
    }
    // Upload of the packed atlas through the texture manager; it must follow a successful build.
    textureAtlas.load();
  }

  // SCREEN BACKGROUNDS (HD, ONE ATLAS EACH)
  private void loadTexturesScreensBkgsHD() {
    // In HD each background gets its own 1024x1024 atlas through buildSingleTexture, so one
    // failing image does not prevent the others from loading; a failed one leaves its field null.
    final String languageCode = baseActivity.getLanguageCode();

    // MAINMENU BACKGROUND
    subscreenMainMenuBkgTex = this.buildSingleTexture(1024, 1024, SudokuImage.MAINMENU_BACKGROUND.getFilename(true, languageCode));
    
   // MATCH BACKGROUND
    subscreenMatchBkgTex = this.buildSingleTexture(1024, 1024, SudokuImage.MATCH_BACKGROUND.getFilename(true, languageCode));
 
    // SELBOARD BACKGROUND
    subscreenSelectBoardBkgTex = this.buildSingleTexture(1024, 1024, SudokuImage.SELBOARD_BACKGROUND.getFilename(true, languageCode));

  }

  /**
   * Creates an atlas of exactly the given size for one image, packs and loads it, and returns the
   * region. It returns null if packing fails, for example when the image plus its 1-pixel spacing
   * exceeds the size. Callers store the result directly, so a null field after loading means that
   * image failed.
   */
  private ITextureRegion buildSingleTexture(final int pWidth, final int pHeight, final String textureName) {
    // ATLAS HOLDING A SINGLE TEXTURE
    final BuildableBitmapTextureAtlas textureAtlas = new BuildableBitmapTextureAtlas(baseActivity.getTextureManager(), pWidth, pHeight, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    final ITextureRegion textureRegion = loadTextureOnAtlas(textureAtlas, textureName);
    
    // BUILD TEXTURE
    try {
      textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
    } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
      Crittercism.logHandledException(e);
      baseActivity.showToast(baseActivity.getString(R.string.failed_to_load_textures));
      e.printStackTrace();
      return null;
    }
    textureAtlas.load();
    
    return textureRegion;
  }
  
  // BLOCK 1
  private void loadTexturesBlock1() {
    // Fixed to true, so every file in this block is requested in its HD form whatever the game
    // setting. medalHdTex below also passes true directly.
    final boolean isHDMode = true;
    final String languageCode = baseActivity.getLanguageCode();
    // Cursor, sound buttons, medal and the ON state of the five main-menu buttons share this one
    // 1024x1024 atlas.
    final BuildableBitmapTextureAtlas textureAtlas = new BuildableBitmapTextureAtlas(baseActivity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);

    // SOUND ON BUTTON
    soundOnBtnTex = loadTextureOnAtlas(textureAtlas, SudokuImage.SOUND_BUTTON_ON.getFilename(isHDMode, languageCode));
    // SOUND OFF BUTTON
    soundOffBtnTex = loadTextureOnAtlas(textureAtlas, SudokuImage.SOUND_BUTTON_OFF.getFilename(isHDMode, languageCode));
    // MEDAL
    medalTex = loadTextureOnAtlas(textureAtlas, SudokuImage.MEDAL.getFilename(isHDMode, languageCode));
    // MEDAL HD
    medalHdTex = loadTextureOnAtlas(textureAtlas, SudokuImage.MEDAL.getFilename(true, languageCode));
    // CURSOR WHITE SQUARE
    cursorWhiteSquareTex = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, baseActivity, SudokuImage.WHITE_SQUARE_CURSOR.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON EASY ON
    mainMenuBtnEasy[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, baseActivity, SudokuImage.MAINMENU_BTN_EASY_ON.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON MEDIUM ON
    mainMenuBtnMedium[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, baseActivity, SudokuImage.MAINMENU_BTN_MEDIUM_ON.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON HARD ON
    mainMenuBtnHard[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, baseActivity, SudokuImage.MAINMENU_BTN_HARD_ON.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON CHALLENGING ON
    mainMenuBtnChallenging[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, baseActivity, SudokuImage.MAINMENU_BTN_CHALLENGING_ON.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON EXTREME ON
    mainMenuBtnExtreme[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, baseActivity, SudokuImage.MAINMENU_BTN_EXTREME_ON.getFilename(isHDMode, languageCode));

    // BUILD TEXTURE
    try {
      // Border spacing and source spacing are 0 and padding is 1, so images may touch the atlas
      // edge but each still gets a 1-pixel pad.
      textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
    } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
      Crittercism.logHandledException(e);
      baseActivity.showToast(baseActivity.getString(R.string.failed_to_load_textures));
      e.printStackTrace();
      return;
    }
    textureAtlas.load();
  }

  // BLOCK 2
  private void loadTexturesBlock2() {
    // Also fixed to true, as in block 1.
    final boolean isHDMode = true;
    final String languageCode = baseActivity.getLanguageCode();
    // This atlas takes both states of the six in-game buttons and the OFF state of the five
    // main-menu buttons, seventeen images in all.
    final BuildableBitmapTextureAtlas textureAtlas = new BuildableBitmapTextureAtlas(baseActivity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);

    // BOARD BUTTON
    boardButtonTex[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.BOARD_BUTTON_OFF.getFilename(isHDMode, languageCode));
    boardButtonTex[1] = loadTextureOnAtlas(textureAtlas, SudokuImage.BOARD_BUTTON_ON.getFilename(isHDMode, languageCode));
    // RESTART BUTTON
    restartBtnTex[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.RESTART_BUTTON_OFF.getFilename(isHDMode, languageCode));
    restartBtnTex[1] = loadTextureOnAtlas(textureAtlas, SudokuImage.RESTART_BUTTON_ON.getFilename(isHDMode, languageCode));
    // PREVPAGE BUTTON
    prevPageTex[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.PREVPAGE_BUTTON_OFF.getFilename(isHDMode, languageCode));
    prevPageTex[1] = loadTextureOnAtlas(textureAtlas, SudokuImage.PREVPAGE_BUTTON_ON.getFilename(isHDMode, languageCode));
    // NEXTPAGE BUTTON
    nextPageTex[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.NEXTPAGE_BUTTON_OFF.getFilename(isHDMode, languageCode));
    nextPageTex[1] = loadTextureOnAtlas(textureAtlas, SudokuImage.NEXTPAGE_BUTTON_ON.getFilename(isHDMode, languageCode));
    // RUBBER BUTTON
    rubberBtnTex[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.RUBBER_OFF.getFilename(isHDMode, languageCode));
    rubberBtnTex[1] = loadTextureOnAtlas(textureAtlas, SudokuImage.RUBBER_ON.getFilename(isHDMode, languageCode));
    // REMOVE ADS BUTTON
    removeAdsBtn[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.REMOVEADS_OFF.getFilename(isHDMode, languageCode));
    removeAdsBtn[1] = loadTextureOnAtlas(textureAtlas, SudokuImage.REMOVEADS_ON.getFilename(isHDMode, languageCode));
   // MAINMENU BUTTON EASY (OFF)
    mainMenuBtnEasy[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.MAINMENU_BTN_EASY.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON MEDIUM (OFF)
    mainMenuBtnMedium[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.MAINMENU_BTN_MEDIUM.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON HARD (OFF)
    mainMenuBtnHard[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.MAINMENU_BTN_HARD.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON CHALLEGING (OFF)
    mainMenuBtnChallenging[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.MAINMENU_BTN_CHALLENGING.getFilename(isHDMode, languageCode));
    // MAINMENU BUTTON EXTREME (OFF)
    mainMenuBtnExtreme[0] = loadTextureOnAtlas(textureAtlas, SudokuImage.MAINMENU_BTN_EXTREME.getFilename(isHDMode, languageCode));

    // BUILD TEXTURE
    try {
      // Same packing settings as block 1. On failure the method returns without load, leaving all
      // seventeen regions assigned but unloaded.
      textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
    } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
      Crittercism.logHandledException(e);
      baseActivity.showToast("Failed to load textures");
      e.printStackTrace();
      return;
    }
    // Loading here completes the main-menu button pairs whose ON halves came from block 1.
    textureAtlas.load();
  }

  // HELPER METHOD TO LOAD THE TEXTURE
  private ITextureRegion loadTextureOnAtlas(final BuildableBitmapTextureAtlas textureAtlas, final String imageFilename) {
    // Registers the asset as a source on the buildable atlas and returns its region. The region's
    // coordinates are only set once the atlas has been built, which is why every caller adds all
    // its images before calling build.
    return BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, baseActivity, imageFilename);
  }

  // FONTS
  public void createFonts() {
    // ERASDUST TYPEFACE, SHARED BY ALL FONTS
    final Typeface erasdustFont = Typeface.createFromAsset(getAssets(), "font/erasdust.ttf");
    
    // Board toast, numbers
    fontBoardToastNumber = buildFont(erasdustFont, 36, "0123456789");
    // Board toast, best time
    fontBoardToastBestTime = buildFont(erasdustFont, 15, "0123456789:unsolved");
    // Match title
    fontMatchTitle = buildFont(erasdustFont, 30, "ABCDEFGHIJKLMNOPQRSTUVXYZWabcdefghijklmnopqrstuvxyzw []:1234567890");
    // Clock timer
    fontClockTimer = buildFont(erasdustFont, 23, "0123456789:");
    // Keypad digits
    fontKeypadDigit = buildFont(erasdustFont, 48, "123456789");
 // Font used for the hard (fixed) values
    fontSquareHardValue = buildFont(erasdustFont, 48, "123456789");
  // Font used for the soft values
    fontSquareSoftValue = buildFont(erasdustFont, 18, "123456789");
  }

  /**
   * Builds, loads and prepares one white, antialiased font from the shared typeface. createFonts
   * calls it seven times with sizes 15 to 48, and each call makes its own font texture.
   */
  private Font buildFont(final Typeface fontType, final int fontSize, final String prepareChars) {
    // Texture side is chosen by size: 15, 18, 23 and 30 get 256x256, while 36 and 48 get 512x512.
    final int texSize = (fontSize < 36) ? 256 : 512;

    // Typeface.create with NORMAL takes the plain style of the asset typeface. The font uses
    // bilinear filtering with premultiplied alpha, and the true argument turns on antialiasing.
    final Font newFont = FontFactory.create(getFontManager(), getTextureManager(), texSize, texSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA, Typeface.create(fontType, Typeface.NORMAL), fontSize, true, Color.WHITE);
    newFont.load();
    // Renders the given characters into the font texture ahead of first use. For example,
    // fontClockTimer prepares only the ten digits and the colon, while fontMatchTitle prepares
    // letters, space, brackets, colon and digits.
    newFont.prepareLetters(prepareChars.toCharArray());

    return newFont;
  }

  /**
   * Asset access used by Typeface.createFromAsset in createFonts.
   */
  private AssetManager getAssets() {
    return baseActivity.getAssets();
  }

  /**
   * Delegates to the activity so buildFont can pass the font manager to FontFactory.
   */
  private FontManager getFontManager() {
    return baseActivity.getFontManager();
  }

  /**
   * Shared by buildFont; the atlas loaders call the activity's getTextureManager directly.
   */
  private TextureManager getTextureManager() {
    return baseActivity.getTextureManager();
  }

  /**
   * Loads only the splash background and needs none of the other loaders to have run.
   */
  public void loadSplashTextures() {
    final String languageCode = baseActivity.getLanguageCode();
    final boolean isHdMode = baseActivity.gameState.isHDMode();
    // Doubles the atlas side in HD: 512x512 in SD and 1024x1024 in HD. The field is null if the
    // splash image does not fit.
    final int multiplyFactor = isHdMode ? 2 : 1;

    // SPLASH BACKGROUND
    subscreenSplashBkgTex = this.buildSingleTexture(512 * multiplyFactor, 512 * multiplyFactor,
        SudokuImage.SPLASH_BACKGROUND.getFilename(isHdMode, languageCode));
   }
}
