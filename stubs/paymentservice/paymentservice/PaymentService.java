// Stand-in for the SOAP payment service the app talks to: a small in-memory service that
// listens on loopback (127.0.0.1) only. Each instance seeds its own agents, ledgers and catalogue.
package paymentservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PaymentService {

    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String BAD_SESSION = "Invalid session or signature, please sign in again";

    // Catalogue rows: operator serial no, country, operator, face value, face currency, denomination id.
    static final String CATALOGUE = """
            9,Bangladesh,Airtel Prepaid,200,BDT,64
            10,Bangladesh,Banglalink Prepaid,200,BDT,72
            11,Bangladesh,Grameenphone Prepaid,200,BDT,80
            12,Bangladesh,Robi Axiata Prepaid,200,BDT,88
            77,India,Aircel,200,INR,433
            78,India,Bharti Airtel,200,INR,440
            79,India,BSNL,220,INR,447
            80,India,Idea Cellular,200,INR,454
            81,India,Loop Mobile,200,INR,461
            82,India,MTS,200,INR,468
            83,India,Reliance Communications,200,INR,475
            84,India,S-Tel,200,INR,482
            85,India,Tata Teleservices,200,INR,489
            86,India,Uninor,200,INR,497
            87,India,Videocon,200,INR,504
            88,India,Vodafone,200,INR,511
            89,Indonesia,Axis,20000,IDR,520
            90,Indonesia,Bakrie Esia,25000,IDR,526
            91,Indonesia,Hutchison Three,25000,IDR,531
            92,Indonesia,Indosat IM3,25000,IDR,537
            93,Indonesia,Indosat Mentari,25000,IDR,542
            94,Indonesia,Indosat Starone,25000,IDR,546
            95,Indonesia,SmartFren,25000,IDR,551
            96,Indonesia,Telkom Flexi,50000,IDR,557
            97,Indonesia,Telkomsel Kartu AS,20000,IDR,561
            99,Indonesia,Telkomsel Simpati,20000,IDR,567
            100,Indonesia,XL Axiata,25000,IDR,573
            109,Malaysia,Celcom Axiata,10,MYR,611
            109,Malaysia,Celcom Axiata,15,MYR,612
            109,Malaysia,Celcom Axiata,30,MYR,613
            109,Malaysia,Celcom Axiata,50,MYR,614
            109,Malaysia,Celcom Axiata,100,MYR,615
            110,Malaysia,DiGi,10,MYR,616
            110,Malaysia,DiGi,15,MYR,617
            110,Malaysia,DiGi,30,MYR,618
            110,Malaysia,DiGi,50,MYR,619
            110,Malaysia,DiGi,100,MYR,620
            111,Malaysia,Maxis,10,MYR,621
            111,Malaysia,Maxis,15,MYR,622
            111,Malaysia,Maxis,30,MYR,623
            111,Malaysia,Maxis,50,MYR,624
            111,Malaysia,Maxis,100,MYR,625
            122,Nepal,Ncell,200,NPR,672
            123,Nepal,NTC Prepaid,200,NPR,678
            139,Philippines,Globe Telecom,200,PHP,818
            141,Philippines,Smart Communications,200,PHP,830
            143,Philippines,Sun Cellular,100,PHP,839
            143,Philippines,Sun Cellular,150,PHP,840
            143,Philippines,Sun Cellular,300,PHP,841
            226,Nepal,NTC Postpaid,200,NPR,1291
            227,Nepal,NTC ADSL Unlimited,200,NPR,1297
            228,Nepal,NTC Landline,200,NPR,1303
            """;
    static final Map<String, BigDecimal> RATES = Map.of("NPR", new BigDecimal("0.035"), "INR", new BigDecimal("0.055"),
            "BDT", new BigDecimal("0.04"), "IDR", new BigDecimal("0.0003"), "PHP", new BigDecimal("0.08"), "MYR", BigDecimal.ONE);

    static class Denom {
        String sno, country, operator, cur, id;
        BigDecimal face;

        BigDecimal price() {
            return face.multiply(RATES.get(cur)).setScale(2, RoundingMode.HALF_UP);
        }

        String faceValue() {
            return face.stripTrailingZeros().toPlainString();
        }

        String label() {
            return faceValue() + " " + cur;
        }
    }

    static class Entry {
        LocalDate date;
        String type, remarks;
        BigDecimal debit, credit, balance;
    }

    static class Agent {
        String userId, pinHash, name, email, agentId, resellerId, signId, country, currency, status = "out", auth;
        BigDecimal balance;
        // A PIN the system issued and the agent has not yet replaced by a reset.
        boolean systemPin;
        List<Entry> ledger = new ArrayList<>();

        void post(LocalDate date, String type, String remarks, BigDecimal debit, BigDecimal credit) {
            balance = balance.subtract(debit == null ? BigDecimal.ZERO : debit).add(credit == null ? BigDecimal.ZERO : credit);
            Entry e = new Entry();
            e.date = date;
            e.type = type;
            e.remarks = remarks;
            e.debit = debit;
            e.credit = credit;
            e.balance = balance;
            ledger.add(e);
        }
    }

    static class Recharge {
        Agent agent;
        LocalDate date;
        String mobile, status;
        Denom denom;
        BigDecimal price;
    }

    private final HttpServer server;
    private final List<Denom> catalogue = new ArrayList<>();
    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final List<Recharge> recharges = new ArrayList<>();
    private final List<String[]> customers = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long lastTxn = 100000;

    private PaymentService(HttpServer server) {
        this.server = server;
        for (String line : CATALOGUE.strip().split("\n")) {
            String[] f = line.strip().split(",");
            Denom d = new Denom();
            d.sno = f[0];
            d.country = f[1];
            d.operator = f[2];
            d.face = new BigDecimal(f[3]);
            d.cur = f[4];
            d.id = f[5];
            catalogue.add(d);
        }
        LocalDate opened = LocalDate.now().minusDays(10);
        addAgent("ram", "1234", "Ram Thapa", "A1001", "SIGN-RAM", "500.00", opened);
        addAgent("shyam", "5678", "Shyam Rai", "A1002", "SIGN-SHYAM", "250.00", opened);
        addAgent("hari", "4321", "Hari Gurung", "A1003", "SIGN-HARI", "0.00", opened);
        agents.get("hari").systemPin = true;
    }

    private void addAgent(String userId, String pin, String name, String agentId, String signId, String opening, LocalDate opened) {
        Agent a = new Agent();
        a.userId = userId;
        a.pinHash = myEncrypt(userId + pin);
        a.name = name;
        a.email = userId + "@agents.example";
        a.agentId = agentId;
        a.resellerId = "R01";
        a.signId = signId;
        a.country = "Nepal";
        a.currency = "MYR";
        a.balance = BigDecimal.ZERO.setScale(2);
        a.post(opened, "Deposit", "Opening balance", null, new BigDecimal(opening));
        agents.put(userId, a);
    }

    public static PaymentService start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PaymentService service = new PaymentService(server);
        server.createContext("/", service::handle);
        server.start();
        return service;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/txnservice.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        PaymentService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Payment service at " + service.url());
        System.out.println("Agents: ram (PIN 1234), shyam (PIN 5678), hari (system PIN 4321)");
        Thread.currentThread().join();
    }

    // HTTP and SOAP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element soapBody = (Element) f.newDocumentBuilder().parse(ex.getRequestBody())
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element call = firstElement(soapBody.getFirstChild());
            Map<String, String> p = new LinkedHashMap<>();
            for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
                p.put(e.getLocalName(), e.getTextContent());
            }
            String m = call.getLocalName();
            String result = call(m, p);
            body = "<" + m + "Response xmlns=\"WebServices\"><" + m + "Result>" + result + "</" + m + "Result></" + m + "Response>";
        } catch (Exception e) {
            code = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode>" + el("faultstring", String.valueOf(e.getMessage())) + "</soap:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // An element per name/value pair; an empty or null value gives an empty element.
    static String fields(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(el(kv[i], kv[i + 1]));
        }
        return sb.toString();
    }

    static String el(String name, String text) {
        return text == null || text.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    static String row(String name, String... kv) {
        return "<" + name + ">" + fields(kv) + "</" + name + ">";
    }

    static String status(String code, String message) {
        return fields("Code", code, "Message", message);
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String myEncrypt(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // The agent named by p[user] when p["signature"] = myEncrypt(user + signId + p[txn]), else null.
    private Agent signed(Map<String, String> p, String user, String txn) {
        Agent a = agents.get(p.get(user));
        return a != null && myEncrypt(a.userId + a.signId + p.get(txn)).equals(p.get("signature")) ? a : null;
    }

    // As signed, and the authentication code must be the agent's live one.
    private Agent session(Map<String, String> p, String user, String txn, String auth) {
        Agent a = signed(p, user, txn);
        return a != null && a.auth != null && a.auth.equals(p.get(auth)) ? a : null;
    }

    private String enabledCountries() {
        LinkedHashSet<String> countries = new LinkedHashSet<>();
        for (Denom d : catalogue) {
            countries.add(d.country);
        }
        return String.join(",", countries);
    }

    // Methods

    private synchronized String call(String m, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        switch (m) {
            case "Authenticate": {
                Agent a = agents.get(p.get("USER_ID"));
                if (!myEncrypt(p.get("USER_ID") + p.get("PinCode") + p.get("Transaction_Id")).equals(p.get("signature"))) {
                    return status("2", "Invalid request signature");
                }
                if (a == null || !a.pinHash.equals(p.get("PinCode"))) {
                    return status("1", "Invalid user ID or PIN");
                }
                if (a.systemPin) {
                    return status("0010", "Your account still has a system PIN");
                }
                a.auth = UUID.randomUUID().toString().replace("-", "");
                a.status = "in";
                return fields("Code", "0", "AgentId", a.agentId, "UserId", a.userId, "Balance", money(a.balance),
                        "Email", a.email, "ResellerId", a.resellerId, "SignId", a.signId, "AuthenticationCode", a.auth,
                        "Country", a.country, "Currency", a.currency, "EnabledCountries", enabledCountries(), "Status", a.status);
            }
            case "refreshBalance": {
                Agent a = session(p, "username", "transactionId", "authenticationCode");
                if (a == null) {
                    return status("2", BAD_SESSION);
                }
                return fields("Code", "0", "Balance", money(a.balance), "Status", a.status, "Country", a.country);
            }
            case "LogOut": {
                Agent a = session(p, "username", "transactionId", "authenticationCode");
                if (a == null) {
                    return status("2", BAD_SESSION);
                }
                a.auth = null;
                a.status = "out";
                return status("0", "You have been signed out");
            }
            case "ForgotPin": {
                Agent a = agents.get(p.get("user_login_id"));
                if (a == null) {
                    return status("1", "Unknown user ID");
                }
                String pin = String.format("%04d", random.nextInt(10000));
                a.pinHash = myEncrypt(a.userId + pin);
                a.systemPin = false;
                // Stands in for the mail to the agent.
                System.out.println("Mail to " + a.email + ": your new PIN for " + a.userId + " is " + pin);
                return status("0", "A new PIN has been sent to your registered email");
            }
            case "RegisterCustomer": {
                String mobile = p.get("CustomerMobile"), email = p.get("CustomerEmail");
                for (String[] c : customers) {
                    if (!mobile.isBlank() && mobile.equals(c[4]) || !email.isBlank() && email.equalsIgnoreCase(c[5])) {
                        return status("1", "This mobile number or email is already registered");
                    }
                }
                customers.add(new String[]{p.get("Country"), p.get("CustomerName"), p.get("CustomerAddress"),
                        p.get("CustomerCity"), mobile, email, p.get("GeoPositions"), p.get("app_name")});
                return status("0", "Registration received, we will contact you shortly");
            }
            case "ChangeCurrentPin": {
                Agent a = session(p, "username", "transId", "authenticationCode");
                if (a == null) {
                    return fields("Message", BAD_SESSION, "Status", "2");
                }
                if (!a.pinHash.equals(p.get("currentPincode"))) {
                    return fields("Message", "Current PIN is incorrect", "Status", "100");
                }
                if (a.pinHash.equals(p.get("newPincode"))) {
                    String again = "Re-type the correct new Pin Codes again!";
                    return fields("Message", again, "Status", again);
                }
                a.pinHash = p.get("newPincode");
                a.auth = null;
                a.status = "out";
                return fields("Message", "PIN changed", "Status", "0");
            }
            case "PinValidation": {
                Agent a = session(p, "username", "transId", "authen_code");
                if (a == null) {
                    return status("2", BAD_SESSION);
                }
                return a.pinHash.equals(p.get("pinCode")) ? status("1", "PIN verified") : status("0", "Invalid PIN, please try again");
            }
            case "international_transfer": {
                Agent a = signed(p, "user_name", "partnertxn_no");
                if (a == null || !a.agentId.equals(p.get("user_id"))) {
                    return status("2", BAD_SESSION);
                }
                Denom d = null;
                for (Denom c : catalogue) {
                    if (c.id.equals(p.get("denomination_id")) && c.sno.equals(p.get("operator_no"))
                            && c.country.equalsIgnoreCase(p.get("country_name"))) {
                        d = c;
                    }
                }
                if (d == null) {
                    return status("3", "Invalid operator or denomination");
                }
                String mobile = p.get("mobile_no");
                if (mobile.isBlank()) {
                    return status("4", "Invalid mobile number");
                }
                Recharge r = new Recharge();
                r.agent = a;
                r.date = today;
                r.mobile = mobile;
                r.denom = d;
                r.price = d.price();
                recharges.add(r);
                if (r.price.compareTo(a.balance) > 0) {
                    r.status = "Fail";
                    return status("5", "Insufficient balance");
                }
                r.status = "Success";
                String txn = "T" + (++lastTxn);
                a.post(today, "Recharge", d.operator + " " + d.label() + " to " + mobile + " (" + txn + ")", r.price, null);
                return fields("Code", "0", "TransactionNo", txn, "Balance", money(a.balance), "Currency", a.currency);
            }
            case "UserFundUpdate": {
                Agent a = signed(p, "senderName", "transactionId");
                if (a == null) {
                    return status("2", BAD_SESSION);
                }
                if (!a.pinHash.equals(p.get("pincode"))) {
                    return status("3", "Invalid PIN");
                }
                Agent to = agents.get(p.get("receiverName"));
                if (to == null || to == a) {
                    return status("4", "Receiver not found");
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(p.get("amount").trim()).setScale(2, RoundingMode.HALF_UP);
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
                if (amount.signum() <= 0) {
                    return status("5", "Invalid amount");
                }
                if (amount.compareTo(a.balance) > 0) {
                    return status("6", "Insufficient balance");
                }
                a.post(today, "Transfer", "To " + to.userId, amount, null);
                to.post(today, "Transfer", "From " + a.userId, null, amount);
                return fields("Code", "0", "Message", "Fund transferred", "Balance", money(a.balance));
            }
            case "SearchUser": {
                Agent a = session(p, "SenderUsername", "transactionId", "authenticationCode");
                if (a == null) {
                    return status("2", BAD_SESSION);
                }
                Agent to = agents.get(p.get("ReceiverUsername"));
                if (to == null || to == a) {
                    return status("4", "User not found");
                }
                return fields("Code", "0", "Message", "User found: " + to.name, "Currency", to.currency, "Status", to.status);
            }
            case "OperatorList": {
                if (signed(p, "username", "transId") == null) {
                    return row("Error", "Code", "2", "Message", BAD_SESSION);
                }
                StringBuilder sb = new StringBuilder();
                LinkedHashSet<String> seen = new LinkedHashSet<>();
                for (Denom d : catalogue) {
                    if (d.country.equalsIgnoreCase(p.get("country_name")) && seen.add(d.sno)) {
                        sb.append(row("Operator", "OperatorSno", d.sno, "OperatorName", d.operator));
                    }
                }
                return sb.toString();
            }
            case "DenominationList": {
                if (signed(p, "username", "transId") == null) {
                    return row("Error", "Code", "2", "Message", BAD_SESSION);
                }
                StringBuilder sb = new StringBuilder();
                for (Denom d : catalogue) {
                    if (d.country.equalsIgnoreCase(p.get("country_name")) && d.sno.equals(p.get("operator_sno"))) {
                        sb.append(row("Denomination", "denomination_id", d.id, "denomination_currency", d.label()));
                    }
                }
                return sb.toString();
            }
            case "GetFavouritesOperatorList": {
                StringBuilder sb = new StringBuilder();
                LinkedHashSet<Denom> seen = new LinkedHashSet<>();
                for (Recharge r : recharges) {
                    String country = p.get("CountryName");
                    if (r.agent.agentId.equals(p.get("AgentID")) && r.status.equals("Success")
                            && (country.equals("*") || r.denom.country.equalsIgnoreCase(country)) && seen.add(r.denom)) {
                        Denom d = r.denom;
                        sb.append(row("Favourite", "Code", "0", "Message", "OK", "OperatorSno", d.sno, "OperatorName", d.operator,
                                "DenominationId", d.id, "SellingPrice", money(d.price()), "FaceValue", d.faceValue(), "Currency", d.cur));
                    }
                }
                return seen.isEmpty() ? row("Favourite", "Code", "1", "Message", "No favourite operators yet") : sb.toString();
            }
            case "Report": {
                Agent a = signed(p, "username", "transId");
                if (a == null) {
                    return row("Error", "Code", "2", "Message", BAD_SESSION);
                }
                StringBuilder sb = new StringBuilder();
                for (Recharge r : recharges) {
                    if (r.agent == a && r.date.toString().equals(p.get("Todate"))) {
                        sb.append(row("Transaction", "Date", r.date.toString(), "MobileNo", r.mobile, "Status", r.status,
                                "Amount", r.denom.label(), "Rate", money(r.price) + " " + a.currency, "Price", money(r.price)));
                    }
                }
                return sb.toString();
            }
            case "soa": {
                Agent a = signed(p, "username", "transId");
                if (a == null || !a.resellerId.equals(p.get("resellerID"))) {
                    return row("Error", "Code", "2", "Message", BAD_SESSION);
                }
                LocalDate from = today.minusDays("m".equalsIgnoreCase(p.get("frequency")) ? 30 : 7);
                StringBuilder sb = new StringBuilder();
                for (Entry e : a.ledger) {
                    if (!e.date.isBefore(from)) {
                        sb.append(row("Statement", "Date", e.date.toString(), "Type", e.type, "Remarks", e.remarks,
                                "Debit", e.debit == null ? "" : money(e.debit), "Credit", e.credit == null ? "" : money(e.credit),
                                "Balance", money(e.balance)));
                    }
                }
                return sb.toString();
            }
            default:
                throw new IllegalArgumentException("Unknown method: " + m);
        }
    }
}
