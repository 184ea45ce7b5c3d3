package com.example.appbeauty;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int click_scale = 2130771992;

    public static int light_click_scale = 2130771998;

    public static int slide_in_left = 2130772014;

    public static int slide_in_right = 2130772015;

    public static int slide_out_left = 2130772016;

    public static int slide_out_right = 2130772017;
  }

  public static final class array {
    private array() {}

    public static int tables = 2130903040;

    public static int tempo_array = 2130903041;
  }

  public static final class color {
    private color() {}

    public static int CorIcone = 2131099648;

    public static int black = 2131099682;

    public static int blue = 2131099683;

    public static int btn = 2131099694;

    public static int charcoal = 2131099701;

    public static int colorApp = 2131099702;

    public static int gray = 2131099760;

    public static int green = 2131099761;

    public static int ic_launcher_background = 2131099764;

    public static int icon_background = 2131099765;

    public static int lightGray = 2131099766;

    public static int orange = 2131100393;

    public static int pink = 2131100394;

    public static int purple_200 = 2131100403;

    public static int purple_500 = 2131100404;

    public static int purple_700 = 2131100405;

    public static int red = 2131100406;

    public static int screen_bg_dark = 2131100409;

    public static int teal_200 = 2131100420;

    public static int teal_700 = 2131100421;

    public static int white = 2131100424;
  }

  public static final class drawable {
    private drawable() {}

    public static int account_balance_24px = 2131230840;

    public static int background = 2131230843;

    public static int backgroundmeunegocio = 2131230844;

    public static int baseline_access_time_24 = 2131230845;

    public static int baseline_add_24 = 2131230846;

    public static int baseline_arrow_back_24 = 2131230847;

    public static int baseline_arrow_downward_24 = 2131230848;

    public static int baseline_arrow_forward_24 = 2131230849;

    public static int baseline_assignment_24 = 2131230850;

    public static int baseline_business_center_24 = 2131230851;

    public static int baseline_calendar_today_24 = 2131230852;

    public static int baseline_chevron_right_24 = 2131230853;

    public static int baseline_circle_24 = 2131230854;

    public static int baseline_close_24 = 2131230855;

    public static int baseline_comment_24 = 2131230856;

    public static int baseline_contact_phone_24 = 2131230857;

    public static int baseline_credit_card_24 = 2131230858;

    public static int baseline_delete_24 = 2131230859;

    public static int baseline_groups_24 = 2131230860;

    public static int baseline_help_24 = 2131230861;

    public static int baseline_import_export_24 = 2131230862;

    public static int baseline_keyboard_arrow_down_24 = 2131230863;

    public static int baseline_live_help_24 = 2131230864;

    public static int baseline_local_offer_24 = 2131230865;

    public static int baseline_logout_24 = 2131230866;

    public static int baseline_menu_24 = 2131230867;

    public static int baseline_message_24 = 2131230868;

    public static int baseline_monetization_on_24 = 2131230869;

    public static int baseline_people_24 = 2131230870;

    public static int baseline_point_of_sale_24 = 2131230871;

    public static int baseline_save_24 = 2131230872;

    public static int baseline_search_24 = 2131230873;

    public static int baseline_settings_24 = 2131230874;

    public static int baseline_shopping_cart_24 = 2131230875;

    public static int baseline_store_24 = 2131230876;

    public static int baseline_whatsapp_24 = 2131230877;

    public static int btn_outlined_background = 2131230882;

    public static int button_custom_style = 2131230887;

    public static int call_24px = 2131230888;

    public static int check24px = 2131230889;

    public static int deployed_code_24px = 2131230909;

    public static int divider_background = 2131230915;

    public static int divider_background_grosso = 2131230916;

    public static int divider_full_background = 2131230917;

    public static int divider_pree_background = 2131230918;

    public static int edit_24px = 2131230919;

    public static int featured_seasonal_and_gifts_24px = 2131230920;

    public static int ic_baseline_restore_24 = 2131230924;

    public static int ic_launcher_background = 2131230928;

    public static int ic_launcher_foreground = 2131230929;

    public static int iconemeunegocio = 2131230938;

    public static int iconemeunegocio_png = 2131230939;

    public static int image_24px = 2131230940;

    public static int inventory_2_24px = 2131230941;

    public static int logocodenationcortadapng = 2131230942;

    public static int selocodenation = 2131231015;

    public static int send24px = 2131231016;

    public static int settings_24px = 2131231017;

    public static int share_24px = 2131231018;

    public static int trending_up_24px = 2131231022;

    public static int work_48px = 2131231023;
  }

  public static final class id {
    private id() {}

    public static int ClienteTextCard = 2131296260;

    public static int DuracaoTextCard = 2131296261;

    public static int DuracaoTotal = 2131296262;

    public static int Email = 2131296263;

    public static int EmailLayout = 2131296264;

    public static int FAB_add = 2131296265;

    public static int FAB_add_foto = 2131296266;

    public static int Hojebutton = 2131296268;

    public static int LayoutspinnerObjeto = 2131296269;

    public static int LayoutspinnerVariavel = 2131296270;

    public static int LinearNomeCard = 2131296271;

    public static int MesButton = 2131296273;

    public static int NaoComparecimentos = 2131296275;

    public static int NomeService = 2131296276;

    public static int QuantidadeServicoEditText = 2131296277;

    public static int RecyclerViewServices = 2131296278;

    public static int ScrollView_DayliView = 2131296284;

    public static int Senha = 2131296285;

    public static int Senha2 = 2131296286;

    public static int Senha2Layout = 2131296287;

    public static int SenhaLayout = 2131296288;

    public static int ServicoTextCard = 2131296289;

    public static int String = 2131296290;

    public static int TelefoneLayout = 2131296293;

    public static int TextAdicionarAgendamento = 2131296294;

    public static int TextExcluir = 2131296295;

    public static int TextExclusao = 2131296296;

    public static int TextFormaCortesia = 2131296297;

    public static int TextFormaCortesiacent = 2131296298;

    public static int TextFormaCredito = 2131296299;

    public static int TextFormaCreditocent = 2131296300;

    public static int TextFormaDebito = 2131296301;

    public static int TextFormaDebitocent = 2131296302;

    public static int TextFormaDinheiro = 2131296303;

    public static int TextFormaDinheirocent = 2131296304;

    public static int TextFormaPix = 2131296305;

    public static int TextFormaPixcent = 2131296306;

    public static int TextGastos = 2131296307;

    public static int TextLucro = 2131296308;

    public static int TextReceita = 2131296309;

    public static int TituloEdit = 2131296310;

    public static int TituloEditLayout = 2131296311;

    public static int ValorTotal = 2131296312;

    public static int WeekRecyclerView = 2131296313;

    public static int adicionarAgendamentoButton = 2131296371;

    public static int adicionarClientesItem = 2131296372;

    public static int adicionarMSGItem = 2131296373;

    public static int adicionarProdutoItem = 2131296374;

    public static int adicionarServicoItem = 2131296375;

    public static int adicionarServicosButton = 2131296376;

    public static int adicionarVariavel = 2131296377;

    public static int agendaItem = 2131296380;

    public static int ajuda = 2131296381;

    public static int apagarServiço = 2131296391;

    public static int buscarClientes = 2131296415;

    public static int buscarClientesLayout = 2131296416;

    public static int buscarClientes_Sup = 2131296417;

    public static int buscarMsg = 2131296418;

    public static int buscarMsgLayout = 2131296419;

    public static int buscarServicos = 2131296420;

    public static int buscarServicosLayout = 2131296421;

    public static int buttonAbrirImagem = 2131296422;

    public static int buttonAdicionarServicos = 2131296423;

    public static int buttonCadastrarSE = 2131296424;

    public static int buttonFecharDialog = 2131296425;

    public static int buttonHorarioFinal = 2131296426;

    public static int buttonHorarioInicio = 2131296427;

    public static int buttonHorarioSelecionar = 2131296428;

    public static int buttonImagemAntes = 2131296429;

    public static int buttonImagemDepois = 2131296430;

    public static int buttonJaSouCadastrado = 2131296431;

    public static int buttonSalvar = 2131296433;

    public static int buttonSalvarDialog = 2131296434;

    public static int buttonServicos = 2131296435;

    public static int cancelamentos = 2131296439;

    public static int card = 2131296440;

    public static int cellDayText = 2131296442;

    public static int checkboxContainer = 2131296452;

    public static int clienteButton = 2131296457;

    public static int clientesItem = 2131296458;

    public static int cobrançasItem = 2131296463;

    public static int codigoMensagem = 2131296464;

    public static int codigoMensagemLayout = 2131296465;

    public static int compartilharMensagem = 2131296467;

    public static int configItem = 2131296469;

    public static int configProdutoItem = 2131296470;

    public static int configServicosItem = 2131296471;

    public static int constraintPrinci = 2131296474;

    public static int contatos_item = 2131296476;

    public static int coordinatorLayout = 2131296482;

    public static int cpf = 2131296485;

    public static int custoServicos = 2131296488;

    public static int custoServicosLayout = 2131296489;

    public static int dataNascimento = 2131296494;

    public static int deletarMensagem = 2131296500;

    public static int diaCompleto = 2131296508;

    public static int drawer_layout = 2131296525;

    public static int duracaoService = 2131296527;

    public static int editLayoutObervacoes = 2131296533;

    public static int editObservacoes = 2131296534;

    public static int emailLayout = 2131296537;

    public static int emailSettings = 2131296538;

    public static int enviarEmailItem = 2131296544;

    public static int event1 = 2131296545;

    public static int event2 = 2131296546;

    public static int event3 = 2131296547;

    public static int event4 = 2131296548;

    public static int fragmentActivityMain = 2131296566;

    public static int fragment_container = 2131296567;

    public static int horaSelecionada = 2131296584;

    public static int imageView = 2131296593;

    public static int imageView3 = 2131296594;

    public static int importAllClientes = 2131296596;

    public static int importClientesItem = 2131296597;

    public static int importMsgPredefinida = 2131296598;

    public static int infoAgendaItem = 2131296602;

    public static int infoAgendaItem2 = 2131296603;

    public static int infoMsg = 2131296604;

    public static int infoProdutoItem = 2131296605;

    public static int infoResumo = 2131296606;

    public static int itemCalendar = 2131296610;

    public static int linearDataHorario = 2131296623;

    public static int linearDeletar = 2131296624;

    public static int linearDiaCompleto = 2131296625;

    public static int linearDuracao = 2131296626;

    public static int linearEditarAgendamento = 2131296627;

    public static int linearEditarContato = 2131296628;

    public static int linearEmailVerificacao = 2131296629;

    public static int linearEmpresa = 2131296630;

    public static int linearEspedienteConta = 2131296631;

    public static int linearExecutor = 2131296632;

    public static int linearFormadePagamento = 2131296633;

    public static int linearImagens = 2131296634;

    public static int linearLayout = 2131296635;

    public static int linearLayout10 = 2131296636;

    public static int linearLayout11 = 2131296637;

    public static int linearLayout12 = 2131296638;

    public static int linearLayout13 = 2131296639;

    public static int linearLayout14 = 2131296640;

    public static int linearLayout15 = 2131296641;

    public static int linearLayout16 = 2131296642;

    public static int linearLayout2 = 2131296643;

    public static int linearLayout3 = 2131296644;

    public static int linearLayout4 = 2131296645;

    public static int linearLayout5 = 2131296646;

    public static int linearLayout6 = 2131296647;

    public static int linearLayout7 = 2131296648;

    public static int linearLayout8 = 2131296649;

    public static int linearLayout9 = 2131296650;

    public static int linearLembrete = 2131296651;

    public static int linearLigar = 2131296652;

    public static int linearObservacoes = 2131296653;

    public static int linearPurchaseActivity = 2131296654;

    public static int linearServicoCard = 2131296655;

    public static int linearSituacaoStatus = 2131296656;

    public static int linearValidarConta = 2131296657;

    public static int linearWhats = 2131296658;

    public static int linear_02 = 2131296659;

    public static int logoutItem = 2131296662;

    public static int main_item = 2131296664;

    public static int msgPredefinidasItem = 2131296700;

    public static int navigation_view = 2131296732;

    public static int nome = 2131296738;

    public static int nomeContato = 2131296739;

    public static int nomeLayout = 2131296740;

    public static int nomeMensagem = 2131296741;

    public static int nomeServicos = 2131296742;

    public static int nomeServicosLayout = 2131296743;

    public static int numeroContato = 2131296750;

    public static int numero_01 = 2131296751;

    public static int numero_01layout = 2131296752;

    public static int numero_02 = 2131296753;

    public static int outlinedButton = 2131296772;

    public static int parentView = 2131296780;

    public static int pieChart = 2131296787;

    public static int positionTag = 2131296790;

    public static int precoService = 2131296792;

    public static int precoServicos = 2131296793;

    public static int precoServicosLayout = 2131296794;

    public static int produtosItem = 2131296796;

    public static int progress_circular = 2131296797;

    public static int radio_child_1 = 2131296800;

    public static int radio_child_2 = 2131296801;

    public static int radio_child_3 = 2131296802;

    public static int radio_child_4 = 2131296803;

    public static int radio_child_5 = 2131296804;

    public static int radio_child_6 = 2131296805;

    public static int radio_child_7 = 2131296806;

    public static int radio_group = 2131296807;

    public static int recuperarSenha = 2131296810;

    public static int recyclerFoto = 2131296811;

    public static int recyclerVIEW = 2131296812;

    public static int recyclerVIEW_sup = 2131296813;

    public static int recyclerViewServicosSelecionados = 2131296814;

    public static int relativeLayout = 2131296815;

    public static int resumoFinanceiroItem = 2131296817;

    public static int salvarLogin = 2131296825;

    public static int salvarMensagem = 2131296826;

    public static int scrollView2 = 2131296836;

    public static int senhaSettings = 2131296851;

    public static int senhalayout = 2131296852;

    public static int servicosItem = 2131296853;

    public static int spinnerObjeto = 2131296871;

    public static int spinnerVariavel = 2131296872;

    public static int tabLayout = 2131296894;

    public static int tabsContatos = 2131296896;

    public static int telefoneLayout = 2131296910;

    public static int telefoneText = 2131296911;

    public static int textAvisoServico = 2131296914;

    public static int textClienteAgendamento = 2131296915;

    public static int textData = 2131296916;

    public static int textDiaAtualAgendamento = 2131296917;

    public static int textEmail = 2131296918;

    public static int textEspedienteConta = 2131296920;

    public static int textExecutor = 2131296921;

    public static int textField = 2131296922;

    public static int textFormaDePagamento = 2131296923;

    public static int textHora = 2131296924;

    public static int textHorario = 2131296925;

    public static int textHorariosAgendamento = 2131296926;

    public static int textInputNome = 2131296927;

    public static int textMensagem = 2131296928;

    public static int textMensagemEdit = 2131296929;

    public static int textNomeContato = 2131296930;

    public static int textNomeEmpresa = 2131296931;

    public static int textObservacoes = 2131296932;

    public static int textPhone = 2131296933;

    public static int textPhoneContato = 2131296934;

    public static int textProximoAgendamento = 2131296935;

    public static int textServico = 2131296936;

    public static int textServicoAgendamento = 2131296937;

    public static int textSituacao = 2131296938;

    public static int textSituacaoAgendamento = 2131296939;

    public static int textTelefoneContato = 2131296943;

    public static int textTituloMensagem = 2131296944;

    public static int textTituloMensagemEdit = 2131296945;

    public static int textValorAgendamento = 2131296947;

    public static int textValorServico = 2131296948;

    public static int textView = 2131296949;

    public static int textView10 = 2131296950;

    public static int textView11 = 2131296951;

    public static int textView12 = 2131296952;

    public static int textView13 = 2131296953;

    public static int textView2 = 2131296954;

    public static int textView3 = 2131296955;

    public static int textView4 = 2131296956;

    public static int textView5 = 2131296957;

    public static int textView6 = 2131296958;

    public static int textView7 = 2131296959;

    public static int textView8 = 2131296960;

    public static int textView9 = 2131296961;

    public static int textnome = 2131296971;

    public static int topAppBar = 2131296978;

    public static int topAppBarFragClientes = 2131296979;

    public static int topAppBarFragCobrancas = 2131296980;

    public static int topAppBarFragMsg = 2131296981;

    public static int topAppBarFragServicos = 2131296982;

    public static int topAppBarImportClientes = 2131296983;

    public static int topAppBarLayout = 2131296984;

    public static int topAppBarLayoutFragActiServicos = 2131296985;

    public static int topAppBarLayoutFragClientes = 2131296986;

    public static int topAppBarLayoutFragCobrancas = 2131296987;

    public static int topAppBarLayoutFragMSg = 2131296988;

    public static int topAppBarLayoutFragResumo = 2131296989;

    public static int topAppBarLayoutFragServicos = 2131296990;

    public static int topAppBarLayoutImportClientes = 2131296991;

    public static int topAppBarSett = 2131296992;

    public static int topAppBarSettings = 2131296993;

    public static int ultimoAtendimento = 2131297004;

    public static int valorTotal = 2131297010;

    public static int verificarEmail = 2131297011;

    public static int videoView = 2131297013;

    public static int voltar = 2131297022;
  }

  public static final class layout {
    private layout() {}

    public static int activity_adicionar_agendamento = 2131492892;

    public static int activity_adicionar_msg = 2131492893;

    public static int activity_adicionar_servicos = 2131492894;

    public static int activity_cliente = 2131492895;

    public static int activity_criar_contatos = 2131492896;

    public static int activity_inicial = 2131492897;

    public static int activity_intro = 2131492898;

    public static int activity_login = 2131492899;

    public static int activity_main = 2131492900;

    public static int activity_mes = 2131492901;

    public static int activity_pega_imagem = 2131492902;

    public static int activity_settings = 2131492903;

    public static int activity_sup_list_view = 2131492904;

    public static int activity_tutorial = 2131492905;

    public static int adapter_agendamento = 2131492906;

    public static int adapter_fotos = 2131492907;

    public static int adapter_lista_contatos = 2131492908;

    public static int adapter_lista_mensagens = 2131492909;

    public static int adapter_lista_servicos = 2131492910;

    public static int adapter_lista_servicos_adicioanar_agendamento = 2131492911;

    public static int calendar_cell = 2131492914;

    public static int dialog_layout = 2131492931;

    public static int email_dialog = 2131492932;

    public static int espediente_dialog = 2131492933;

    public static int fragment_cadastrar = 2131492934;

    public static int fragment_clientes = 2131492935;

    public static int fragment_cobrancas = 2131492936;

    public static int fragment_email_blank = 2131492937;

    public static int fragment_msg_pre_definida = 2131492938;

    public static int fragment_produtos = 2131492939;

    public static int fragment_suport = 2131492940;

    public static int fragment_verificar_email = 2131492941;

    public static int header_navigation_drawer = 2131492942;

    public static int imagens_dialog = 2131492943;

    public static int layout_buscar_contato = 2131492944;

    public static int layout_card = 2131492945;

    public static int layout_formade_pagamento = 2131492946;

    public static int layout_import_msg = 2131492947;

    public static int layout_lista_agendamentos = 2131492948;

    public static int layout_situacao_agendamento = 2131492949;

    public static int layout_textview_mainactivity = 2131492950;

    public static int nome_dialog = 2131493002;

    public static int observacoes_dialog = 2131493009;

    public static int resumo_financeiro_blank = 2131493010;

    public static int telefone_dialog = 2131493015;

    public static int trocar_data_hora_agendamento = 2131493016;

    public static int view_agendamento_dialog = 2131493017;
  }

  public static final class menu {
    private menu() {}

    public static int navigation_drawer = 2131623936;

    public static int topbar_agenda = 2131623937;

    public static int topbar_calendario = 2131623938;

    public static int topbar_clientes = 2131623939;

    public static int topbar_cobrancas = 2131623940;

    public static int topbar_import_clientes = 2131623941;

    public static int topbar_msg_predefinidas = 2131623942;

    public static int topbar_msg_predefinidas2 = 2131623943;

    public static int topbar_produtos = 2131623944;

    public static int topbar_resumo_financeiro = 2131623945;

    public static int topbar_servicos = 2131623946;

    public static int topbar_servicos2 = 2131623947;

    public static int topbar_vazio = 2131623948;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;

    public static int icon = 2131689475;

    public static int icon_foreground = 2131689476;

    public static int icon_round = 2131689477;
  }

  public static final class raw {
    private raw() {}

    public static int codenation = 2131820544;
  }

  public static final class string {
    private string() {}

    public static int TabelaAgendamentos = 2131886080;

    public static int TabelaClientes = 2131886081;

    public static int TabelaEmpresa = 2131886082;

    public static int TabelaFotos = 2131886083;

    public static int TabelaMensagens = 2131886084;

    public static int TabelaServicos = 2131886085;

    public static int TabelaServicosAgendados = 2131886086;

    public static int TabelaUsuario = 2131886087;

    public static int app_name = 2131886116;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886128;

    public static int default_web_client_id = 2131886148;

    public static int firebase_database_url = 2131886157;

    public static int gcm_defaultSenderId = 2131886158;

    public static int google_api_key = 2131886159;

    public static int google_app_id = 2131886160;

    public static int google_crash_reporting_api_key = 2131886161;

    public static int google_storage_bucket = 2131886162;

    public static int hello_blank_fragment = 2131886163;

    public static int navigation_drawer_close = 2131886267;

    public static int navigation_drawer_open = 2131886268;

    public static int project_id = 2131886274;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_AppBeauty = 2131951691;

    public static int Theme_AppBeauty = 2131952140;

    public static int Theme_AppBeautyFull = 2131952141;

    public static int Theme_AppBeautyFullTelaInicial = 2131952142;

    public static int Widget_MaterialComponents_Button_OutlinedButton = 2131952631;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082689;

    public static int network_security_config = 2132082692;
  }
}
