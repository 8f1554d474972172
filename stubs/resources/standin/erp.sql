-- The ERP database as the app uses it: each table and column its SQL names, with the defaults it
-- relies on, and sample data. Run by SqlServerStandIn.start on H2 (MSSQLServer mode).
CREATE TABLE Config (BrojPoduzeca INT NOT NULL, NazivFirme NVARCHAR(100));
CREATE TABLE SifMat (BrojPoduzeca INT NOT NULL, ŠifraMat NVARCHAR(20) NOT NULL, NazivMat NVARCHAR(100), BarCode NVARCHAR(20),
  JedMjere NVARCHAR(10) DEFAULT 'kom', MPC DECIMAL(18,4) DEFAULT 0, CijenaMat DECIMAL(18,4) DEFAULT 0, NEAKTIVAN BIT,
  HHMPC DECIMAL(18,4) DEFAULT 0, KoristiHH BIT DEFAULT 0, HH1Od INT, HH1Do INT, HH2Od INT, HH2Do INT,
  T_Broj NVARCHAR(5) DEFAULT '25', Usluga NVARCHAR(5) DEFAULT '', IspisNarRest CHAR(1) DEFAULT 'N', ZadNabCj DECIMAL(18,4) DEFAULT 0,
  PRIMARY KEY (BrojPoduzeca, ŠifraMat));
CREATE TABLE SIFMATBC (BrojPoduzeca INT NOT NULL, ŠifraMat NVARCHAR(20) NOT NULL, BarCode NVARCHAR(20) NOT NULL);
CREATE TABLE Komitent (SifKomit INT PRIMARY KEY, ImeKomit1 NVARCHAR(100), ImeKomit2 NVARCHAR(100) DEFAULT '', Neaktivan BIT);
CREATE TABLE MSifRadn (ImeiPrezime NVARCHAR(50) NOT NULL, Lozinka NVARCHAR(50));
CREATE TABLE Operateri (Ime NVARCHAR(50), Lozinka NVARCHAR(100));
CREATE TABLE AndroidOperators (OperatorName NVARCHAR(50), Password NVARCHAR(200), DeviceSerial NVARCHAR(100), BiometricEnabled BIT DEFAULT 0);
CREATE TABLE PRAVA (OPERATER NVARCHAR(10), PROGRAM NVARCHAR(30), Pravo NVARCHAR(20), Dozvoljeno BIT DEFAULT 1);
CREATE TABLE Porezi (TBroj NVARCHAR(5) PRIMARY KEY, Stopa DECIMAL(9,2));
CREATE TABLE RMeni (BrojPoduzeca INT NOT NULL, MeniID INT NOT NULL, MeniNaziv NVARCHAR(50), MeniIDRbr INT, ŠifraMat NVARCHAR(20),
  Naziv NVARCHAR(20) NOT NULL DEFAULT '');
CREATE TABLE Poruke (ID INT IDENTITY(1,1) PRIMARY KEY, OperaterPoslao NVARCHAR(50), OperaterPrima NVARCHAR(50), IzvorPoruke NVARCHAR(200),
  Poruka1 NVARCHAR(MAX), Poruka2 NVARCHAR(MAX), Pročitano BIT NOT NULL DEFAULT 0, datumporuke DATETIME DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE ROtprem (BrojPoduzeca INT NOT NULL, BrojOtprem INT NOT NULL, GodinaKnj INT NOT NULL, BrojSklad INT NOT NULL,
  ŠifraKom INT, DatumOtprem DATE NOT NULL, Valuta DATE, Datum DATE, Opis NVARCHAR(30), Narudžba TIME, AdresaOt NVARCHAR(100),
  Operater NVARCHAR(10), NačinPlaćanja INT DEFAULT 0, IznosOtprem DECIMAL(18,2) DEFAULT 0, Knjižen BIT NOT NULL DEFAULT 0,
  Fiskaliziran BIT NOT NULL DEFAULT 0, Status INT NOT NULL DEFAULT 0);
CREATE TABLE ROtpremS (BrojPoduzeca INT NOT NULL, BrojOtprem INT NOT NULL, GodinaKnj INT NOT NULL, BrojSklad INT NOT NULL,
  DatumOtprem DATE NOT NULL, RedniBroj BIGINT NOT NULL, SifraMat NVARCHAR(20), Količina DECIMAL(18,4) DEFAULT 0,
  JedCijena DECIMAL(18,4) DEFAULT 0, Cijena DECIMAL(18,4) DEFAULT 0, StopaPP DECIMAL(9,2) DEFAULT 0, Rabat DECIMAL(9,2) DEFAULT 0,
  TBroj NVARCHAR(5), TBrojUsl NVARCHAR(5), Operater NVARCHAR(10), Napomena NVARCHAR(100) DEFAULT '', Proknjizen BIT NOT NULL DEFAULT 0,
  Storniran BIT NOT NULL DEFAULT 0, DatumVrijeme DATETIME, Uređaj NVARCHAR(50));
CREATE TABLE MPrenos (BrojPoduzeca INT NOT NULL, Broj INT NOT NULL, GodinaKnj INT NOT NULL, BrojSklad INT NOT NULL,
  Opis1 NVARCHAR(250), Opis2 NVARCHAR(250));
CREATE TABLE MPrenosS (RedniBroj BIGINT IDENTITY(1,1) PRIMARY KEY, BrojPoduzeca INT NOT NULL, Broj INT NOT NULL, GodinaKnj INT NOT NULL,
  BrojSklad INT NOT NULL, SifraMat NVARCHAR(20), Količina DECIMAL(18,4), Operater NVARCHAR(10), Rabat DECIMAL(18,4) NOT NULL DEFAULT 0,
  DatumVrijeme DATETIME, Uređaj NVARCHAR(50));
CREATE TABLE MRačunS (BrojPoduzeca INT NOT NULL, BrojOtprem INT NOT NULL, Godinaknj INT NOT NULL, BrojSklad INT NOT NULL,
  DatumOtprem DATE, RedniBroj BIGINT, SifraMat NVARCHAR(20), Količina DECIMAL(18,4), Operater NVARCHAR(10), Napomena NVARCHAR(100),
  DatumVrijeme DATETIME, Uređaj NVARCHAR(50));
CREATE TABLE "MStanjeS" (BrojPoduzeca INT NOT NULL, GodinaKnj INT NOT NULL, BrojSklad INT NOT NULL, SifraMat NVARCHAR(20),
  Količina DECIMAL(18,4), Cijena DECIMAL(18,4));
CREATE TABLE "RStanjeS" (BrojPoduzeca INT NOT NULL, GodinaKnj INT NOT NULL, BrojSklad INT NOT NULL, SifraMat NVARCHAR(20),
  Količina DECIMAL(18,4), Cijena DECIMAL(18,4));

INSERT INTO Config VALUES (1, 'Konoba Primjer d.o.o.');
INSERT INTO MSifRadn VALUES ('Ana', 'ana123'), ('Marko', 'marko1');
INSERT INTO PRAVA VALUES ('Ana', 'MALOPROBJEKT', '1', 1), ('Ana', 'SKLADIŠTE', '1', 1), ('Ana', 'POS.Računi', 'UPISNOVOG', 1),
  ('Marko', 'MALOPROBJEKT', '1', 1);
INSERT INTO Porezi VALUES ('25', 25.00), ('13', 13.00);
INSERT INTO Komitent (SifKomit, ImeKomit1, ImeKomit2) VALUES (1, 'Maloprodaja 1', ''), (100, 'Kupac gotovina', ''),
  (101, 'Hotel Adria', 'd.o.o.'), (102, 'Obrt Marina', '');
INSERT INTO SifMat (BrojPoduzeca, ŠifraMat, NazivMat, BarCode, JedMjere, MPC, CijenaMat, HHMPC, KoristiHH, HH1Od, HH1Do, HH2Od, HH2Do, T_Broj, IspisNarRest) VALUES
  (1, '001', 'Espresso', '3850001000011', 'kom', 1.50, 1.20, 1.00, 1, 16, 18, 0, 0, '25', 'N'),
  (1, '002', 'Cappuccino', '3850001000028', 'kom', 2.00, 1.60, 0, 0, 0, 0, 0, 0, '25', 'N'),
  (1, '003', 'Coca-Cola 0,25', '3850001000035', 'kom', 2.50, 2.00, 0, 0, 0, 0, 0, 0, '25', 'N'),
  (1, '004', 'Pivo točeno 0,5', '3850001000042', 'kom', 3.00, 2.40, 2.50, 1, 20, 22, 0, 0, '25', 'N'),
  (1, '010', 'Pizza Margherita', '3850001000103', 'kom', 8.50, 6.80, 0, 0, 0, 0, 0, 0, '13', 'D'),
  (1, '011', 'Ćevapi', '3850001000110', 'porc', 9.00, 7.20, 0, 0, 0, 0, 0, 0, '13', 'D'),
  (1, '012', 'Salata miješana', '3850001000127', 'porc', 4.00, 3.20, 0, 0, 0, 0, 0, 0, '13', 'D'),
  (1, '013', 'Juha dana', '3850001000134', 'porc', 3.50, 2.80, 0, 0, 0, 0, 0, 0, '13', 'D');
INSERT INTO SIFMATBC VALUES (1, '003', '5449000000996');
INSERT INTO RMeni (BrojPoduzeca, MeniID, MeniNaziv, MeniIDRbr, ŠifraMat) VALUES
  (1, 1, 'Pića', 1, '001'), (1, 1, 'Pića', 2, '002'), (1, 1, 'Pića', 3, '003'), (1, 1, 'Pića', 4, '004'),
  (1, 2, 'Hrana', 1, '010'), (1, 2, 'Hrana', 2, '011'), (1, 2, 'Hrana', 3, '012'), (1, 2, 'Hrana', 4, '013'),
  (1, 0, 'Brzi meni', 1, '001'), (1, 0, 'Brzi meni', 2, '004'), (1, 0, 'Brzi meni', 5, '010'), (1, 0, 'Brzi meni', 6, '011');
INSERT INTO "MStanjeS" VALUES (1, YEAR(CURRENT_DATE), 1, '001', 120, 0.40), (1, YEAR(CURRENT_DATE), 1, '003', 48, 1.10),
  (1, YEAR(CURRENT_DATE), 1, '004', 200, 0.90), (1, YEAR(CURRENT_DATE), 2, '001', 10, 0.40);
INSERT INTO "RStanjeS" VALUES (1, YEAR(CURRENT_DATE), 1, '001', 35, 1.50), (1, YEAR(CURRENT_DATE), 1, '002', 20, 2.00),
  (1, YEAR(CURRENT_DATE), 1, '010', 12, 8.50), (1, YEAR(CURRENT_DATE), 1, '011', 15, 9.00);
