-- The bundled product database src/main/res/raw/product (tables as in ProductDatabase.onCreate), made with:
--   rm -f src/main/res/raw/product && sqlite3 src/main/res/raw/product < stubs/data/product.sql
-- fitter_type 1 main type (ids as in ProductService.map), 2 drive, 3 material, 4 application; fitter_id 0 is "全部".
CREATE TABLE braneto_product(pro_id integer,pro_code text,pro_name text,main_type_id integer,pressure text,temperature text,work_range text,pro_content text,img_code text,DBFQ text,FZMP text,LJFS text,KXFJ text,HtmlContent text);
CREATE TABLE braneto_product_fitter(pro_id integer,fitter_type integer,fitter_id integer,fitter_name text);
INSERT INTO braneto_product VALUES
(1,'D481','蝶阀 D481',1,'PN10','-10~120°C','DN50~DN300','手动或气动蝶阀','http://app-server.example/img/D481.png','否','否','对夹','限位开关','<b>蝶阀 D481</b><br/>手动或气动驱动，不锈钢阀体，用于水处理。'),
(2,'B610','球阀 B610',2,'PN16','-20~150°C','DN15~DN100','气动或电动球阀','http://app-server.example/img/B610.png','否','否','螺纹','定位器','<b>球阀 B610</b><br/>气动或电动驱动，PVC阀体，用于水处理和食品。'),
(3,'G600','隔膜阀 G600',3,'PN10','-10~160°C','DN8~DN100','卫生级隔膜阀','http://app-server.example/img/G600.png','否','是','卡箍','行程限位','<b>隔膜阀 G600</b><br/>手动或气动驱动，不锈钢或PP阀体，用于食品和化工。'),
(4,'J530','截止阀 J530',4,'PN25','-10~180°C','DN15~DN50','气动截止阀','http://app-server.example/img/J530.png','否','否','焊接','电磁阀','<b>截止阀 J530</b><br/>气动驱动，不锈钢阀体，用于化工。');
INSERT INTO braneto_product_fitter VALUES
(1,1,1,'蝶阀'),(1,2,1,'手动'),(1,2,2,'气动'),(1,3,1,'不锈钢'),(1,4,1,'水处理'),
(2,1,2,'球阀'),(2,2,2,'气动'),(2,2,3,'电动'),(2,3,2,'PVC'),(2,4,1,'水处理'),(2,4,2,'食品'),
(3,1,3,'隔膜阀'),(3,2,1,'手动'),(3,2,2,'气动'),(3,3,1,'不锈钢'),(3,3,3,'PP'),(3,4,2,'食品'),(3,4,3,'化工'),
(4,1,4,'截止阀'),(4,2,2,'气动'),(4,3,1,'不锈钢'),(4,4,3,'化工');
