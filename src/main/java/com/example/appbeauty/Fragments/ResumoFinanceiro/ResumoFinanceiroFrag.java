/*
 * Builds a monthly financial summary for the signed-in user: expenses, revenue, profit, a pie
 * chart of revenue per service, and totals and percentages per payment method. onCreateView sets
 * the static DataResumo to today, then FinderViews binds the views and fills the three totals,
 * criarGraficoPizza builds the chart, and calcularValorFormaDePagamento fills the payment totals
 * before calling calcularPercentualDePagamento. Every calculation fetches the month's appointments
 * again through AgendamentosUtils.AgendamentosPorMes, using the uid from ObjFirebase.gUser() and
 * DataResumo. Picking a date in the MesButton dialog replaces DataResumo and reruns the same
 * steps.
 */
package com.example.appbeauty.Fragments.ResumoFinanceiro;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.example.appbeauty.Fragments.Agenda.AgendamentosUtils;
import com.example.appbeauty.Fragments.Agenda.CalendarUtils;
import com.example.appbeauty.Fragments.Servicos.ReceitaPorServico;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class ResumoFinanceiroFrag extends Fragment {

    private View ViewPrinc;
    private TextView TextGastos , TextReceita , TextLucro;
    private MaterialToolbar ToolBarMain;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView overwrites it with
     * today each time the view is created, so a chosen month lasts only until the view is rebuilt.
     */
    private static LocalDate DataResumo;
    private Button MesButton;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewPrinc = inflater.inflate(R.layout.resumo_financeiro_blank, container, false);

        // A failure in any step is logged and the inflated view is still returned, with whatever
        // was filled in before the exception.
        try{
            // Must be set before the calls below, because every total and the chart read the month
            // from it.
            DataResumo = LocalDate.now();
            FinderViews();
            criarGraficoPizza();
            calcularValorFormaDePagamento();
        }catch (Exception er){
            Log.e("beautylog", "onCreateView: "  ,er );
        }


        return ViewPrinc;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private List<PieEntry> buscarDadosMes() {

        // Each ReceitaPorServico result becomes one slice, with its revenue as the value and its
        // name as the label; how many services appear depends on calcularReceitaPorServico.
        List<ReceitaPorServico> top5Receitas = ReceitaPorServico.calcularReceitaPorServico(
                AgendamentosUtils.AgendamentosPorMes(ObjFirebase.gUser().getUid() ,
                        getContext() , DataResumo) , getContext());


        ArrayList<PieEntry> entries = new ArrayList<>();
        for (ReceitaPorServico receitaPorServico : top5Receitas){
            entries.add(new PieEntry(receitaPorServico.getReceita() , receitaPorServico.getNome()));
        }

        return entries;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private float calcularReceitaTotal() {

        // Revenue is the sum, over every appointment of the month, of each scheduled service's
        // price times its quantity; for example, price "50.0" with quantity "2" adds 100 to the
        // total.
        float totalReceita = 0.0f;

        for(ObjAgendamento agendamento : AgendamentosUtils.AgendamentosPorMes(ObjFirebase.gUser().getUid() ,
                getContext() , DataResumo)){
            for (ObjServicoAgendado servicoAgendado : SQL_Utils_ServicoAgendado.SelectServicosAgendados(ObjFirebase.gUser().getUid() ,
                    " AND agendamento_oid = '" + agendamento.getOid() + "'" , getContext())){

                // Takes the first matching service; with no match, get(0) throws, and since this
                // method catches nothing the exception reaches the caller's try block.
                ObjServico objServico = SQL_Utils_Servicos.SelectServico(ObjFirebase.gUser().getUid() ,
                        " AND oid = '" + servicoAgendado.getServico_oid() + "'" , getContext()).get(0);

                // Float.parseFloat expects a '.' decimal separator, so a stored value such as
                // "50,00" throws NumberFormatException.
                float servicoRealizado = Float.parseFloat(objServico.getValor()) * Float.parseFloat(servicoAgendado.getQuantidade());
                totalReceita+= servicoRealizado;
            }
        }

        return totalReceita;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Float calcularGastos() {
        // Same loop as calcularReceitaTotal but multiplies the service cost instead of its price.
        float totalGastos = 0.0f;
        try{

            for(ObjAgendamento agendamento : AgendamentosUtils.AgendamentosPorMes(ObjFirebase.gUser().getUid() ,
                    getContext() , DataResumo)){
                for (ObjServicoAgendado servicoAgendado : SQL_Utils_ServicoAgendado.SelectServicosAgendados(ObjFirebase.gUser().getUid() ,
                        " AND agendamento_oid = '" + agendamento.getOid() + "'" , getContext())){
                    ObjServico objServico = SQL_Utils_Servicos.SelectServico(ObjFirebase.gUser().getUid() ,
                            " AND oid = '" + servicoAgendado.getServico_oid() + "'" , getContext()).get(0);

                    float servicoRealizado = Float.parseFloat(objServico.getCusto()) * Float.parseFloat(servicoAgendado.getQuantidade());
                    totalGastos+= servicoRealizado;
                }
            }

            return totalGastos;
        }catch (Exception er){
            // Unlike revenue, a failure here is swallowed and the method returns 0, so the screen
            // shows R$ 0 expenses rather than aborting.
            Log.e("beautylog", "calcularGastos: " , er );
        }return 0.0f;
    }



    private void criarGraficoPizza() {

        try{

            // The empty label leaves the dataset without a legend title; the legend entries come
            // from each PieEntry label.
            PieDataSet dataSet = new PieDataSet(buscarDadosMes(), "");
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            dataSet.setSliceSpace(5f);
            dataSet.setValueTextSize(12f);
            dataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
            dataSet.setValueTextColor(Color.BLACK);

            PieChart pieChart = ViewPrinc.findViewById(R.id.pieChart);

            // Needed because setUsePercentValues below makes the library pass percentages to the
            // formatter, while the raw revenue is still available from the entry.
            dataSet.setValueFormatter(new CustomFormatter());


            PieData data = new PieData(dataSet);
            pieChart.setData(data);


            pieChart.getDescription().setEnabled(false);
            // Define o texto central
            pieChart.setCenterText("Top 5 serviços");
            // Ajusta o tamanho do gráfico de rosca
            pieChart.setHoleRadius(40f); // Ajuste deste valor pode ser necessário dependendo do tamanho do seu gráfico
            pieChart.setTransparentCircleRadius(43f); // Defina um pouco maior que o holeRadius

            // Não mostra os rótulos das fatias
            pieChart.setDrawSliceText(false);

            // Mostra os valores como números percentuais
            pieChart.setUsePercentValues(true);



            // Animação
            pieChart.spin(2000, pieChart.getRotationAngle(), pieChart.getRotationAngle() + 360, Easing.EaseInOutQuad);
            // spin rotates the chart a full turn over 2000 ms while animateX runs at the same
            // time.
            pieChart.animateX(1500);

            // Legenda
            Legend legend = pieChart.getLegend();
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);

            pieChart.invalidate(); // Atualiza o gráfico
        }catch (Exception er){
            // On failure the chart keeps whatever data it held before this call.
            Log.e("beautylog", "criarGraficoPizza: " , er );
        }


    }
    /**
     * Shows each slice as the raw revenue followed by its share of the pie.
     */
    private class CustomFormatter extends ValueFormatter {

        public CustomFormatter() {

        }

        /**
         * value is the percentage, because percent values are enabled on the chart, and
         * pieEntry.getValue() is the revenue; for 150.5 and 25.04 the label reads "R$: 150,5 -
         * 25.0%", with the percentage separator taken from the default locale.
         */
        @Override
        public String getPieLabel(float value, PieEntry pieEntry) {
            // Cria a string de saída para o valor
            String valueText = pieEntry.getValue() + "";
            // O formato brasileiro
            valueText = valueText.replace(".",",");

            // Float.toString above can produce exponent form for large amounts, for example
            // "1,0E7" after the comma swap, whereas this part always has one decimal.
            String percentageText = String.format("%.1f", value) + "%";

            // Junta os dois textos
            return ("R$: " + valueText) + " - " + percentageText;
        }
    }

    private void FinderViews(){


        // Looked up on the host activity, not on this fragment's view.
        ToolBarMain = getActivity().findViewById(R.id.topAppBar);
        MesButton = ViewPrinc.findViewById(R.id.MesButton);


        TextGastos = ViewPrinc.findViewById(R.id.TextGastos);
        // Results are formatted with the default locale, so the decimal separator follows the
        // device settings.
        TextGastos.setText(String.format("R$ %.2f" , calcularGastos()));

        TextReceita = ViewPrinc.findViewById(R.id.TextReceita);
        TextReceita.setText(String.format("R$ %.2f" , calcularReceitaTotal()));

        TextLucro = ViewPrinc.findViewById(R.id.TextLucro);
        // Calls both calculations again, so the month's data is queried a second time; for revenue
        // 300 and cost 120 this shows R$ 180.00.
        TextLucro.setText(String.format("R$ %.2f" , calcularReceitaTotal() - calcularGastos() ));


        // Runs on every refresh from the date picker; setOnClickListener replaces the previous
        // listener, so clicks do not stack.
        SetClickers();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void SetClickers() {
        MesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void showDatePicker() {

        // MaterialDatePicker returns the chosen day as UTC-midnight epoch milliseconds.
        MaterialDatePicker.Builder<Long> builder =
                MaterialDatePicker.Builder.datePicker();
        builder.setTitleText("Só será valido o mês e o ano.");

        MaterialDatePicker<Long> datePicker = builder.build();

        datePicker.addOnPositiveButtonClickListener(
                new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        try {
                            // Aqui está a data selecionada pelo usuário
                            LocalDate diaDoServico = Instant.ofEpochMilli(selection)
                                    .atZone(ZoneId.of("UTC"))
                                    .toLocalDate();
                            // Converting with UTC instead of the device zone keeps the picked
                            // calendar day; only its month and year matter to AgendamentosPorMes,
                            // as the dialog title says.
                            DataResumo = diaDoServico;
                            MesButton.setText(capitalizeFirstLetter(CalendarUtils.monthYearFromDate(DataResumo)));
                            // DataResumo must be updated before these three calls, since each one
                            // reads it.
                            criarGraficoPizza();
                            FinderViews();
                            calcularValorFormaDePagamento();
                        }catch (Exception e){
                            Log.e("beautylog", "onPositiveButtonClick: " , e );
                        }
                    }
                });

        // The dialog is attached to the activity's fragment manager, so it is shown over the whole
        // screen.
        datePicker.show(getActivity().getSupportFragmentManager(), "DATE_PICKER");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void calcularValorFormaDePagamento(){
        try{
            // Sums the appointment's own value, not the service price times quantity used for
            // revenue, so these totals can differ from TextReceita.
            float Dinheiro , TransPix , Credito , Debito , Cortesia;
            Dinheiro = TransPix = Credito = Debito = Cortesia = 0.0f;

            TextView TextFormaDinheiro = ViewPrinc.findViewById(R.id.TextFormaDinheiro);
            TextView TextFormaPix = ViewPrinc.findViewById(R.id.TextFormaPix);
            TextView TextFormaCredito = ViewPrinc.findViewById(R.id.TextFormaCredito);
            TextView TextFormaDebito = ViewPrinc.findViewById(R.id.TextFormaDebito);
            TextView TextFormaCortesia = ViewPrinc.findViewById(R.id.TextFormaCortesia);

            // Percorre os agendamentos do mês

            for (ObjAgendamento objAgendamento : AgendamentosUtils.AgendamentosPorMes(
                    ObjFirebase.gUser().getUid() , getContext() , DataResumo
            )){
                float valor = Float.parseFloat(objAgendamento.getValor());
                // Matching is exact string equality; any other payment name falls through with no
                // default and is not counted, and a null name throws, which the catch logs.
                switch (objAgendamento.getForma_de_pagamento()){
                    case "Dinheiro" -> {
                        Dinheiro+= valor;
                    }
                    case "Transferência / Pix" -> {
                        TransPix+= valor;
                    }
                    case "Cartão de crédito" -> {
                        Credito+= valor;
                    }
                    case "Cartão de débito" -> {
                        Debito+= valor;
                    }
                    case "Cortesia" -> {
                        Cortesia += valor;
                    }
                }
            }

            TextFormaDinheiro.setText(String.format("R$ %.2f" , Dinheiro));
            TextFormaPix.setText(String.format("R$ %.2f" , TransPix));
            TextFormaCredito.setText(String.format("R$ %.2f" , Credito));
            TextFormaDebito.setText(String.format("R$ %.2f" , Debito));
            TextFormaCortesia.setText(String.format("R$ %.2f" , Cortesia));

            // Recomputes the same sums independently rather than receiving them from this method.
            calcularPercentualDePagamento();
        }catch(Exception e){
            Log.e("beautylog", "calcularValorFormaDePagamento: " , e );
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void calcularPercentualDePagamento(){
        try{
            float Dinheiro , TransPix , Credito , Debito , Cortesia , total;
            Dinheiro = TransPix = Credito = Debito = Cortesia = total = 0.0f;

            TextView TextFormaDinheiro = ViewPrinc.findViewById(R.id.TextFormaDinheirocent);
            TextView TextFormaPix = ViewPrinc.findViewById(R.id.TextFormaPixcent);
            TextView TextFormaCredito = ViewPrinc.findViewById(R.id.TextFormaCreditocent);
            TextView TextFormaDebito = ViewPrinc.findViewById(R.id.TextFormaDebitocent);
            TextView TextFormaCortesia = ViewPrinc.findViewById(R.id.TextFormaCortesiacent);

            // Percorre os agendamentos do mês

            for (ObjAgendamento objAgendamento : AgendamentosUtils.AgendamentosPorMes(
                    ObjFirebase.gUser().getUid() , getContext() , DataResumo
            )){
                float valor = Float.parseFloat(objAgendamento.getValor());
                // The total includes appointments whose payment name matches no case, so the five
                // percentages can add up to less than 100%; with Dinheiro 60 and Pix 40 they show
                // 60.0% and 40.0%.
                total+= valor;
                switch (objAgendamento.getForma_de_pagamento()){
                    case "Dinheiro" -> {
                        Dinheiro+= valor;
                    }
                    case "Transferência / Pix" -> {
                        TransPix+= valor;
                    }
                    case "Cartão de crédito" -> {
                        Credito+= valor;
                    }
                    case "Cartão de débito" -> {
                        Debito+= valor;
                    }
                    case "Cortesia" -> {
                        Cortesia += valor;
                    }
                }
            }

            // Sem valores no mês: evita divisão por zero (mostra 0,0%)
            if (total == 0.0f) {
                total = 1.0f;
            }

            // "%%" prints a literal percent sign after the value, which is rounded to one decimal.
            TextFormaDinheiro.setText(String.format("%.1f%%" , (Dinheiro  / total) * 100));
            TextFormaPix.setText(String.format("%.1f%%" , (TransPix  / total) * 100));
            TextFormaCredito.setText(String.format("%.1f%%" , (Credito  / total) * 100));
            TextFormaDebito.setText(String.format("%.1f%%" , (Debito  / total) * 100));
            TextFormaCortesia.setText(String.format("%.1f%%" , (Cortesia  / total) * 100));


        }catch(Exception e){
            Log.e("beautylog", "calcularValorFormaDePagamento: " , e );
        }
    }

    /**
     * Used for the month label on MesButton; for "março" it returns "Março", using the default
     * locale for the upper-case conversion.
     */
    private String capitalizeFirstLetter(String input) {
        // null and empty input are returned unchanged, because substring(0, 1) would throw on an
        // empty string.
        if (input == null || input.isEmpty()) {
            return input;
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }
}
