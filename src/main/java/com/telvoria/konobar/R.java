package com.telvoria.konobar;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fade_in = 0x7f01001c;
  }

  public static final class array {
    private array() {}

    public static int status_options = 0x7f030006;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060022;

    public static int dark_background = 0x7f060031;

    public static int dark_text = 0x7f060032;

    public static int error = 0x7f06005d;

    public static int gray = 0x7f060062;

    public static int telvoria_znak_background = 0x7f060065;

    public static int konobar_logo_background = 0x7f060066;

    public static int konobar_red_logo_background = 0x7f060067;

    public static int light_text = 0x7f06009c;

    public static int prijenosnice_logo_background = 0x7f06032e;

    public static int primary = 0x7f06032f;

    public static int primary_dynamic = 0x7f060332;

    public static int purple_100 = 0x7f060339;

    public static int purple_200 = 0x7f06033a;

    public static int purple_300 = 0x7f06033b;

    public static int purple_500 = 0x7f06033c;

    public static int purple_700 = 0x7f06033d;

    public static int red = 0x7f06033e;

    public static int siva = 0x7f060345;

    public static int teal_200 = 0x7f06034c;

    public static int teal_700 = 0x7f06034d;

    public static int tv_banner_background = 0x7f060350;

    public static int white = 0x7f060351;

    public static int yellow = 0x7f060352;

    public static int zelena = 0x7f060353;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 0x7f070051;

    public static int activity_vertical_margin = 0x7f070052;

    public static int fab_margin = 0x7f070096;
  }

  public static final class drawable {
    private drawable() {}

    public static int add_24dp_ea3323_fill0_wght400_grad0_opsz24 = 0x7f080078;

    public static int add_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f080079;

    public static int add_box_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f08007a;

    public static int backspace_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f080084;

    public static int backspace_48dp_ffffff_fill0_wght400_grad0_opsz48 = 0x7f080085;

    public static int barcode_scanner_24dp_5f6368_fill0_wght400_grad0_opsz24 = 0x7f080086;

    public static int barcode_scanner_24dp_ea3323_fill0_wght400_grad0_opsz24 = 0x7f080087;

    public static int barcode_scanner_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f080088;

    public static int baseline_add_box_48 = 0x7f080089;

    public static int baseline_add_comment_48 = 0x7f08008a;

    public static int baseline_arrow_downward_48 = 0x7f08008b;

    public static int baseline_arrow_upward_48 = 0x7f08008c;

    public static int baseline_chat_48 = 0x7f08008d;

    public static int baseline_check_box_24 = 0x7f08008e;

    public static int baseline_clear_24 = 0x7f08008f;

    public static int baseline_delete_forever_48 = 0x7f080090;

    public static int baseline_fingerprint_24 = 0x7f080091;

    public static int beer_meal_48dp_000000_fill0_wght400_grad0_opsz48 = 0x7f080092;

    public static int beer_meal_48dp_ffffff_fill0_wght400_grad0_opsz48 = 0x7f080093;

    public static int bg_action_green = 0x7f080094;

    public static int bg_action_yellow = 0x7f080095;

    public static int bg_row_ripple = 0x7f080096;

    public static int button_ripple = 0x7f08009f;

    public static int card_focus_selector = 0x7f0800a0;

    public static int chef_svgrepo_com = 0x7f0800a1;

    public static int circle_background = 0x7f0800a2;

    public static int close_24dp_ea3323_fill0_wght400_grad0_opsz24 = 0x7f0800a3;

    public static int close_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f0800a4;

    public static int computer_24dp_000000_fill0_wght400_grad0_opsz24 = 0x7f0800a5;

    public static int credit_card_48dp_ea3323_fill0_wght400_grad0_opsz48 = 0x7f0800a6;

    public static int delete_24dp_5f6368_fill0_wght400_grad0_opsz24 = 0x7f0800a7;

    public static int delete_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f0800a8;

    public static int drawable = 0x7f0800ae;

    public static int edit_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f0800af;

    public static int edit_square_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f0800b0;

    public static int filter_alt_24dp_5f6368_fill0_wght400_grad0_opsz24 = 0x7f0800b1;

    public static int filter_alt_24dp_ea3323_fill0_wght400_grad0_opsz24 = 0x7f0800b2;

    public static int filter_alt_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f0800b3;

    public static int ic_archive = 0x7f0800b6;

    public static int ic_check_box_24 = 0x7f0800be;

    public static int ic_check_circle_outline_72 = 0x7f0800bf;

    public static int ic_clear = 0x7f0800c0;

    public static int ic_clear_red = 0x7f0800c2;

    public static int ic_delete = 0x7f0800c4;

    public static int ic_launcher_background = 0x7f0800c6;

    public static int ic_launcher_foreground = 0x7f0800c7;

    public static int ic_read = 0x7f0800cf;

    public static int ic_share = 0x7f0800d1;

    public static int ic_sync = 0x7f0800d2;

    public static int ic_toggle_selector = 0x7f0800d3;

    public static int ic_wifi_off = 0x7f0800d4;

    public static int ic_wifi_on = 0x7f0800d5;

    public static int telvoria_knjigovodstveni_programi_transparent = 0x7f0800d7;

    public static int telvoria_znak_transparent = 0x7f0800d8;

    public static int license_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f08010b;

    public static int login_24dp_5f6368_fill0_wght400_grad0_opsz24 = 0x7f08010c;

    public static int login_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f08010d;

    public static int logout_24dp_000000_fill0_wght400_grad0_opsz24 = 0x7f08010e;

    public static int logout_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f08010f;

    public static int outline_button = 0x7f080158;

    public static int passkey_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f080159;

    public static int payment_card_48dp_ea3323_fill0_wght400_grad0_opsz48 = 0x7f08015a;

    public static int payments_48dp_ea3323_fill0_wght400_grad0_opsz48 = 0x7f08015b;

    public static int receipt_long_off_24dp_000000_fill0_wght400_grad0_opsz24 = 0x7f08015c;

    public static int receipt_long_off_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f08015d;

    public static int rounded_background = 0x7f08015e;

    public static int save_24dp_ea3323_fill0_wght400_grad0_opsz24 = 0x7f08015f;

    public static int save_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f080160;

    public static int search_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f080161;

    public static int settings_24dp_5f6368_fill0_wght400_grad0_opsz24 = 0x7f080162;

    public static int settings_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f080163;

    public static int toast_bg = 0x7f080165;

    public static int tv_banner = 0x7f080168;

    public static int waiter_serving_a_drink_24 = 0x7f080169;

    public static int waiter_serving_a_drink_on_a_tray_svgrepo_com = 0x7f08016a;

    public static int warehouse_24dp_000000_fill0_wght400_grad0_opsz24 = 0x7f08016b;

    public static int warehouse_24dp_ffffff_fill0_wght400_grad0_opsz24 = 0x7f08016c;
  }

  public static final class id {
    private id() {}

    public static int FirstFragment = 0x7f0a0006;

    public static int SecondFragment = 0x7f0a0011;

    public static int action_FirstFragment_to_SecondFragment = 0x7f0a003d;

    public static int action_SecondFragment_to_FirstFragment = 0x7f0a003e;

    public static int action_azuriranje = 0x7f0a003f;

    public static int action_fingerprint = 0x7f0a004a;

    public static int action_izmjene = 0x7f0a004f;

    public static int action_licenciranje = 0x7f0a0050;

    public static int action_prijelazboje = 0x7f0a0056;

    public static int action_server_settings = 0x7f0a0057;

    public static int autoCompleteTextView = 0x7f0a0079;

    public static int btn1 = 0x7f0a009b;

    public static int btn10 = 0x7f0a009c;

    public static int btn11 = 0x7f0a009d;

    public static int btn12 = 0x7f0a009e;

    public static int btn13 = 0x7f0a009f;

    public static int btn14 = 0x7f0a00a0;

    public static int btn15 = 0x7f0a00a1;

    public static int btn16 = 0x7f0a00a2;

    public static int btn17 = 0x7f0a00a3;

    public static int btn18 = 0x7f0a00a4;

    public static int btn19 = 0x7f0a00a5;

    public static int btn2 = 0x7f0a00a6;

    public static int btn20 = 0x7f0a00a7;

    public static int btn3 = 0x7f0a00a8;

    public static int btn4 = 0x7f0a00a9;

    public static int btn5 = 0x7f0a00aa;

    public static int btn6 = 0x7f0a00ab;

    public static int btn7 = 0x7f0a00ac;

    public static int btn8 = 0x7f0a00ad;

    public static int btn9 = 0x7f0a00ae;

    public static int btnAdminOtključaj = 0x7f0a00af;

    public static int btnBrišiStavku = 0x7f0a00b0;

    public static int btnCancel = 0x7f0a00b1;

    public static int btnCopyToClipboard = 0x7f0a00b2;

    public static int btnDelete = 0x7f0a00b3;

    public static int btnDeleteProfile = 0x7f0a00b4;

    public static int btnFilter = 0x7f0a00b5;

    public static int btnFindBC = 0x7f0a00b6;

    public static int btnHideKeyboard = 0x7f0a00b7;

    public static int btnLogin = 0x7f0a00b8;

    public static int btnMeni = 0x7f0a00b9;

    public static int btnMinus = 0x7f0a00ba;

    public static int btnNaJedan = 0x7f0a00bb;

    public static int btnNapomena = 0x7f0a00bc;

    public static int btnNaruči = 0x7f0a00bd;

    public static int btnNazad = 0x7f0a00be;

    public static int btnNovi = 0x7f0a00bf;

    public static int btnObriši = 0x7f0a00c0;

    public static int btnObrišiLic = 0x7f0a00c1;

    public static int btnObrišiLicencu = 0x7f0a00c2;

    public static int btnPlus = 0x7f0a00c3;

    public static int btnPovratakNaRačun = 0x7f0a00c4;

    public static int btnRn = 0x7f0a00c5;

    public static int btnSave = 0x7f0a00c6;

    public static int btnSaveProfile = 0x7f0a00c7;

    public static int btnScan = 0x7f0a00c8;

    public static int btnSpremi = 0x7f0a00c9;

    public static int btnSpremiUDownload = 0x7f0a00ca;

    public static int btnUčitajSaWeba = 0x7f0a00cb;

    public static int btn_send_web = 0x7f0a00cc;

    public static int but0 = 0x7f0a00cd;

    public static int but1 = 0x7f0a00ce;

    public static int but2 = 0x7f0a00cf;

    public static int but3 = 0x7f0a00d0;

    public static int but4 = 0x7f0a00d1;

    public static int but5 = 0x7f0a00d2;

    public static int but6 = 0x7f0a00d3;

    public static int but7 = 0x7f0a00d4;

    public static int but8 = 0x7f0a00d5;

    public static int but9 = 0x7f0a00d6;

    public static int butBackSpace = 0x7f0a00d7;

    public static int butC = 0x7f0a00d8;

    public static int butNaplati = 0x7f0a00d9;

    public static int button_first = 0x7f0a00dc;

    public static int button_second = 0x7f0a00dd;

    public static int cardArtikli = 0x7f0a00e3;

    public static int cardIzlaz = 0x7f0a00e4;

    public static int cardKuhinja = 0x7f0a00e5;

    public static int cardLicenciranje = 0x7f0a00e6;

    public static int cardPostavkeServera = 0x7f0a00e7;

    public static int cardPrijavaOperatera = 0x7f0a00e8;

    public static int cardRačuni = 0x7f0a00e9;

    public static int cardStanjeMat = 0x7f0a00ea;

    public static int cardStanjePOS = 0x7f0a00eb;

    public static int cardUkupno = 0x7f0a00ec;

    public static int cardViewUkupno = 0x7f0a00ed;

    public static int cardViewZaglavlje = 0x7f0a00ee;

    public static int cardZaglavlje = 0x7f0a00ef;

    public static int cardŠank = 0x7f0a00f0;

    public static int clear_license = 0x7f0a00fe;

    public static int color_black = 0x7f0a0105;

    public static int color_blue = 0x7f0a0106;

    public static int color_custom = 0x7f0a0107;

    public static int color_green = 0x7f0a0108;

    public static int color_group = 0x7f0a0109;

    public static int color_red = 0x7f0a010a;

    public static int container = 0x7f0a010f;

    public static int ddMenus = 0x7f0a0128;

    public static int device_name = 0x7f0a0141;

    public static int drawer_layout = 0x7f0a0152;

    public static int etAdminPasword = 0x7f0a0165;

    public static int etBarkod = 0x7f0a0166;

    public static int etBroj = 0x7f0a0167;

    public static int etBrojMaloprodaje = 0x7f0a0168;

    public static int etDatabaseName = 0x7f0a0169;

    public static int etDatum = 0x7f0a016a;

    public static int etDoDatuma = 0x7f0a016b;

    public static int etInstanceName = 0x7f0a016c;

    public static int etKoličina = 0x7f0a016d;

    public static int etLicense = 0x7f0a016e;

    public static int etNarudžba = 0x7f0a016f;

    public static int etNaziv = 0x7f0a0170;

    public static int etOdDatuma = 0x7f0a0171;

    public static int etOpis = 0x7f0a0172;

    public static int etPassword = 0x7f0a0173;

    public static int etProfileName = 0x7f0a0174;

    public static int etSearch = 0x7f0a0175;

    public static int etServerName = 0x7f0a0176;

    public static int etSifra = 0x7f0a0177;

    public static int etUsername = 0x7f0a0178;

    public static int fabSaveProfile = 0x7f0a017e;

    public static int fabScan = 0x7f0a017f;

    public static int fabSpremi = 0x7f0a0180;

    public static int fabTestVeze = 0x7f0a0181;

    public static int guideline0v = 0x7f0a01bb;

    public static int guideline100v = 0x7f0a01bc;

    public static int guideline10h = 0x7f0a01bd;

    public static int guideline25v = 0x7f0a01be;

    public static int guideline50h = 0x7f0a01bf;

    public static int guideline50v = 0x7f0a01c0;

    public static int guideline60h = 0x7f0a01c1;

    public static int guideline70h = 0x7f0a01c2;

    public static int guideline75v = 0x7f0a01c3;

    public static int guideline80h = 0x7f0a01c4;

    public static int guideline90h = 0x7f0a01c5;

    public static int imageView = 0x7f0a01d6;

    public static int imeFirme = 0x7f0a01d7;

    public static int imgIcon = 0x7f0a01d8;

    public static int imgStatus = 0x7f0a01d9;

    public static int ivIcon = 0x7f0a01e8;

    public static int ivSync = 0x7f0a01e9;

    public static int lblKoličina = 0x7f0a020f;

    public static int lblUkupanIznos = 0x7f0a0210;

    public static int linija = 0x7f0a0217;

    public static int llButtons = 0x7f0a021a;

    public static int llHeader = 0x7f0a021b;

    public static int llPodStolom = 0x7f0a021c;

    public static int llZaglavlje = 0x7f0a021d;

    public static int loading = 0x7f0a021e;

    public static int logoImageView = 0x7f0a0221;

    public static int menu_delete = 0x7f0a024d;

    public static int menu_izlaz = 0x7f0a024e;

    public static int menu_select_all = 0x7f0a024f;

    public static int menu_separator = 0x7f0a0250;

    public static int menu_separator1 = 0x7f0a0251;

    public static int menu_separator2 = 0x7f0a0252;

    public static int menu_separator3 = 0x7f0a0253;

    public static int menu_upripremi = 0x7f0a0254;

    public static int menu_završeno = 0x7f0a0255;

    public static int mi_gotovina = 0x7f0a0257;

    public static int mi_kartica = 0x7f0a0258;

    public static int mi_ziralno = 0x7f0a0259;

    public static int mnuPitajZaNačPlNakraju = 0x7f0a025c;

    public static int mnuRačuniSuNarudžbe = 0x7f0a025d;

    public static int mnuSumirajStavke = 0x7f0a025e;

    public static int mnu_BrojStolovaPoReonu = 0x7f0a025f;

    public static int mnu_OsnBrojReona = 0x7f0a0260;

    public static int mnu_UnosDatuma = 0x7f0a0261;

    public static int mnu_UnosKomit = 0x7f0a0262;

    public static int mnu_UnosNarudžbe = 0x7f0a0263;

    public static int mnu_UnosNačPl = 0x7f0a0264;

    public static int mnu_UnosStolice = 0x7f0a0265;

    public static int mnu_UčitajMenije = 0x7f0a0266;

    public static int mnu_brisanje = 0x7f0a0267;

    public static int mnu_brisanjeSaNulom = 0x7f0a0268;

    public static int mnu_dodaj = 0x7f0a0269;

    public static int mnu_osvježi = 0x7f0a026a;

    public static int mnu_prikDatuma = 0x7f0a026b;

    public static int mnu_sort_naziv = 0x7f0a026c;

    public static int mnu_sort_sifra = 0x7f0a026d;

    public static int mnu_spremi = 0x7f0a026e;

    public static int mnu_vrijemeOsvježavanja = 0x7f0a026f;

    public static int nav_artikli = 0x7f0a0290;

    public static int nav_graph = 0x7f0a0292;

    public static int nav_header_image = 0x7f0a0293;

    public static int nav_header_subtitle = 0x7f0a0294;

    public static int nav_header_subtitle1 = 0x7f0a0295;

    public static int nav_header_title = 0x7f0a0296;

    public static int nav_izlaz = 0x7f0a0298;

    public static int nav_kuhinja = 0x7f0a0299;

    public static int nav_licenciranje = 0x7f0a029a;

    public static int nav_prijava = 0x7f0a029b;

    public static int nav_racuni = 0x7f0a029c;

    public static int nav_stanje_mat = 0x7f0a029d;

    public static int nav_stanje_pos = 0x7f0a029e;

    public static int nav_unos_servera = 0x7f0a029f;

    public static int nav_view = 0x7f0a02a0;

    public static int nav_šank = 0x7f0a02a1;

    public static int rbGotovina = 0x7f0a02e7;

    public static int rbKartica = 0x7f0a02e8;

    public static int rbŽiralno = 0x7f0a02e9;

    public static int rectangle_at_the_left = 0x7f0a02ea;

    public static int rectangle_at_the_leftUk = 0x7f0a02eb;

    public static int rectangle_praznina = 0x7f0a02ec;

    public static int rectangle_praznina2 = 0x7f0a02ed;

    public static int recyclerView = 0x7f0a02ef;

    public static int regBroj = 0x7f0a02f0;

    public static int rgPlaćanje = 0x7f0a02f5;

    public static int root = 0x7f0a02fa;

    public static int rowGotovina = 0x7f0a02fc;

    public static int rowKartica = 0x7f0a02fd;

    public static int rowOdustani = 0x7f0a02fe;

    public static int rowPriprema = 0x7f0a02ff;

    public static int rowZavrseno = 0x7f0a0300;

    public static int rowZiralno = 0x7f0a0301;

    public static int rvMeni = 0x7f0a0307;

    public static int rvProfiles = 0x7f0a0308;

    public static int rvRačuni = 0x7f0a0309;

    public static int rvStanje = 0x7f0a030a;

    public static int save_license = 0x7f0a030b;

    public static int selectionIcon = 0x7f0a0325;

    public static int send_bluetooth = 0x7f0a0327;

    public static int send_email_licence = 0x7f0a0328;

    public static int serial_number = 0x7f0a032b;

    public static int swNeplaćene = 0x7f0a0356;

    public static int swPriprema = 0x7f0a0357;

    public static int swPripremauWMS = 0x7f0a0358;

    public static int swZavršeno = 0x7f0a0359;

    public static int swZavršenoUWMS = 0x7f0a035a;

    public static int switch_flashlight = 0x7f0a035b;

    public static int textInputLayout = 0x7f0a036d;

    public static int textview_first = 0x7f0a037b;

    public static int textview_second = 0x7f0a037c;

    public static int tiPassword = 0x7f0a037e;

    public static int tiUserName = 0x7f0a037f;

    public static int tilMenu = 0x7f0a0380;

    public static int tilSearch = 0x7f0a0381;

    public static int toast_text = 0x7f0a0389;

    public static int toolbar = 0x7f0a038b;

    public static int topSpacer = 0x7f0a038e;

    public static int tvBarkod = 0x7f0a039e;

    public static int tvBrRn = 0x7f0a039f;

    public static int tvBroj = 0x7f0a03a0;

    public static int tvBrojRačuna = 0x7f0a03a1;

    public static int tvBrojStola = 0x7f0a03a2;

    public static int tvBrojStolaNapl = 0x7f0a03a3;

    public static int tvCijena = 0x7f0a03a4;

    public static int tvDatum = 0x7f0a03a5;

    public static int tvDatumVrijeme = 0x7f0a03a6;

    public static int tvDo = 0x7f0a03a7;

    public static int tvFiskalizacija = 0x7f0a03a8;

    public static int tvGotovina = 0x7f0a03a9;

    public static int tvGotovinaZ = 0x7f0a03aa;

    public static int tvImeKomitŠifra = 0x7f0a03ab;

    public static int tvImeServera = 0x7f0a03ac;

    public static int tvIznosRn = 0x7f0a03ad;

    public static int tvJedMjere = 0x7f0a03ae;

    public static int tvKartice = 0x7f0a03af;

    public static int tvKarticeZ = 0x7f0a03b0;

    public static int tvKoličina = 0x7f0a03b1;

    public static int tvKonobar = 0x7f0a03b2;

    public static int tvKuhinja = 0x7f0a03b3;

    public static int tvLblStanje = 0x7f0a03b4;

    public static int tvLblZadNabCj = 0x7f0a03b5;

    public static int tvMPC = 0x7f0a03b6;

    public static int tvMinuta = 0x7f0a03b7;

    public static int tvNaziv = 0x7f0a03b8;

    public static int tvNazivArtikla = 0x7f0a03b9;

    public static int tvNazivFirme = 0x7f0a03ba;

    public static int tvNazivMat = 0x7f0a03bb;

    public static int tvNoData = 0x7f0a03bc;

    public static int tvObradio = 0x7f0a03bd;

    public static int tvOd = 0x7f0a03be;

    public static int tvOperater = 0x7f0a03bf;

    public static int tvOpis1 = 0x7f0a03c0;

    public static int tvOpis2 = 0x7f0a03c1;

    public static int tvProfileName = 0x7f0a03c2;

    public static int tvRedniBroj = 0x7f0a03c3;

    public static int tvServerDetails = 0x7f0a03c4;

    public static int tvSifra = 0x7f0a03c5;

    public static int tvSifraMat = 0x7f0a03c6;

    public static int tvStanjeUSkl = 0x7f0a03c7;

    public static int tvStatus = 0x7f0a03c8;

    public static int tvStavke = 0x7f0a03c9;

    public static int tvStol = 0x7f0a03ca;

    public static int tvTitle = 0x7f0a03cb;

    public static int tvUkupanIznos = 0x7f0a03cc;

    public static int tvUkupn = 0x7f0a03cd;

    public static int tvUkupnaKoličina = 0x7f0a03ce;

    public static int tvUkupnaVrijednoat = 0x7f0a03cf;

    public static int tvUkupno = 0x7f0a03d0;

    public static int tvUkupnoZ = 0x7f0a03d1;

    public static int tvUređaj = 0x7f0a03d2;

    public static int tvVPC = 0x7f0a03d3;

    public static int tvZaEdi = 0x7f0a03d4;

    public static int tvZadNabCj = 0x7f0a03d5;

    public static int tvZavrsena = 0x7f0a03d6;

    public static int tvlUkupnaKoličina = 0x7f0a03d7;

    public static int tvlUkupnaVrijednoat = 0x7f0a03d8;

    public static int tvlUkupno = 0x7f0a03d9;

    public static int tvŠank = 0x7f0a03da;

    public static int tvŽiralno = 0x7f0a03db;

    public static int tvŽiralnoZ = 0x7f0a03dc;

    public static int txtChangeLog = 0x7f0a03dd;

    public static int zxing_barcode_scanner = 0x7f0a03fa;

    public static int zxing_barcode_surface = 0x7f0a03fb;

    public static int zxing_status_view = 0x7f0a0404;

    public static int zxing_viewfinder_view = 0x7f0a0405;
  }

  public static final class layout {
    private layout() {}

    public static int activity_custom_scanner = 0x7f0d001c;

    public static int activity_device_info = 0x7f0d001d;

    public static int activity_edit_artikal = 0x7f0d001e;

    public static int activity_izmjene = 0x7f0d001f;

    public static int activity_kuhinja_otvoreni_racuni = 0x7f0d0020;

    public static int activity_main = 0x7f0d0021;

    public static int activity_main_n = 0x7f0d0022;

    public static int activity_main_stari = 0x7f0d0023;

    public static int activity_meni_filter = 0x7f0d0024;

    public static int activity_pregled_artikala = 0x7f0d0025;

    public static int activity_prijava_korisnika = 0x7f0d0026;

    public static int activity_racun_stavke = 0x7f0d0027;

    public static int activity_racun_stavke_n = 0x7f0d0028;

    public static int activity_racuni = 0x7f0d0029;

    public static int activity_racuni_neplaceni = 0x7f0d002a;

    public static int activity_racuni_pregled = 0x7f0d002b;

    public static int activity_splash = 0x7f0d002c;

    public static int activity_sql_settings = 0x7f0d002d;

    public static int activity_stanje_artikla = 0x7f0d002e;

    public static int custom_barcode_scanner = 0x7f0d0031;

    public static int custom_dropdown_item = 0x7f0d0033;

    public static int custom_toast = 0x7f0d0034;

    public static int fragment_first = 0x7f0d0045;

    public static int fragment_second = 0x7f0d0046;

    public static int item_artikal = 0x7f0d0049;

    public static int item_meni = 0x7f0d004a;

    public static int item_narudzba_action = 0x7f0d004b;

    public static int item_racun = 0x7f0d004c;

    public static int item_racun_kuhinja = 0x7f0d004d;

    public static int item_racun_neplacen = 0x7f0d004e;

    public static int item_racun_s = 0x7f0d004f;

    public static int item_racun_stavka = 0x7f0d0050;

    public static int item_stanje_artikla = 0x7f0d0051;

    public static int nav_header_main = 0x7f0d00c1;

    public static int profile_list_item = 0x7f0d00d1;

    public static int sheet_nacin_placanja = 0x7f0d00d5;

    public static int sheet_narudzba_akcije = 0x7f0d00d6;

    public static int sheet_placanje_akcija = 0x7f0d00d7;
  }

  public static final class menu {
    private menu() {}

    public static int color_menu = 0x7f0f0000;

    public static int context_menu = 0x7f0f0001;

    public static int drawer_menu = 0x7f0f0002;

    public static int kuhinja_racun_menu = 0x7f0f0003;

    public static int main_menu = 0x7f0f0004;

    public static int menu_nacin_placanja = 0x7f0f0005;

    public static int racuni_kuhinja_meni = 0x7f0f0006;

    public static int racuni_menu = 0x7f0f0007;

    public static int racuni_neplaceni_menu = 0x7f0f0008;

    public static int racuni_pregled_menu = 0x7f0f0009;

    public static int racuni_stavke_menu = 0x7f0f000a;

    public static int sort_menu = 0x7f0f000b;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_round = 0x7f100001;

    public static int telvoria_znak = 0x7f100002;

    public static int telvoria_znak_foreground = 0x7f100003;

    public static int telvoria_znak_round = 0x7f100004;

    public static int konobar_logo = 0x7f100005;

    public static int konobar_logo_foreground = 0x7f100006;

    public static int konobar_logo_round = 0x7f100007;

    public static int konobar_red_logo_foreground = 0x7f100008;

    public static int prijenosnice_telvoria_512 = 0x7f100009;

    public static int prijenosnice_telvoria_512_foreground = 0x7f10000a;

    public static int prijenosnice_telvoria_512_round = 0x7f10000b;

    public static int prijenosnice_logo = 0x7f10000c;

    public static int prijenosnice_logo_foreground = 0x7f10000d;

    public static int prijenosnice_logo_round = 0x7f10000e;

    public static int tv_banner = 0x7f10000f;

    public static int tv_banner_foreground = 0x7f100010;
  }

  public static final class navigation {
    private navigation() {}

    public static int nav_graph = 0x7f110000;
  }

  public static final class string {
    private string() {}

    public static int action_sign_in = 0x7f14001b;

    public static int action_sign_in_short = 0x7f14001c;

    public static int app_name = 0x7f14001e;

    public static int battery_opt_enable = 0x7f140021;

    public static int battery_opt_later = 0x7f140022;

    public static int battery_opt_message = 0x7f140023;

    public static int battery_opt_never = 0x7f140024;

    public static int battery_opt_title = 0x7f140025;

    public static int first_fragment_label = 0x7f14004e;

    public static int invalid_password = 0x7f140054;

    public static int invalid_username = 0x7f140055;

    public static int licenciranje = 0x7f140086;

    public static int liencaizbrisana = 0x7f140087;

    public static int login_failed = 0x7f140088;

    public static int lorem_ipsum = 0x7f140089;

    public static int navigation_drawer_close = 0x7f1400f0;

    public static int navigation_drawer_open = 0x7f1400f1;

    public static int next = 0x7f1400f2;

    public static int previous = 0x7f1400f9;

    public static int prompt_email = 0x7f1400fa;

    public static int prompt_password = 0x7f1400fb;

    public static int second_fragment_label = 0x7f140101;

    public static int title_activity_login = 0x7f140105;

    public static int turn_off_flashlight = 0x7f140106;

    public static int turn_on_flashlight = 0x7f140107;

    public static int welcome = 0x7f14010f;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f15000b;

    public static int AppTheme_NoActionBar = 0x7f15000c;

    public static int ButtonStyle = 0x7f150121;

    public static int CenteredBottomSheet = 0x7f150125;

    public static int CenteredBottomSheetDialog = 0x7f150126;

    public static int DialogTheme_Centered = 0x7f150127;

    public static int EditTextStyle = 0x7f150128;

    public static int MyPopupListView = 0x7f15013d;

    public static int MyPopupMenuStyle = 0x7f15013e;

    public static int MyPopupTheme = 0x7f15013f;

    public static int TextViewStyle = 0x7f150232;

    public static int Widget_CenteredBottomSheet = 0x7f15036d;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f180000;

    public static int data_extraction_rules = 0x7f180001;

    public static int filepaths = 0x7f180002;
  }
}
